/*
 * Replaces a missing image URL with the template's placeholder image, which is resolved once as a
 * file URI when the converter is built.
 */
package io.calvaza.app.converters.views;

import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;

public class UrlToDefaultUrlConverter implements Converter<String, String> {

    @Nullable
    private final String defaultImageUri;

    public UrlToDefaultUrlConverter() {
        // The dedicated missing-image placeholder wins, and the general placeholder path is used
        // only when that one is absent.
        final String missingImagePath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.missing.placeholder.image");
        final String imagePath = missingImagePath == null
                ? CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.placeholder.image")
                : missingImagePath;
        this.defaultImageUri = UriUtils.pathToFileUri(imagePath);
    }

    @Override
    public String convert(String imageUrl) {
        // Both null and empty URLs map to the default, which may itself be null.
        return StringUtils.isEmptyOrNull(imageUrl) ? defaultImageUri : imageUrl;
    }
}
