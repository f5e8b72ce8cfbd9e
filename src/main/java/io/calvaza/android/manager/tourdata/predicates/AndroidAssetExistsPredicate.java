/*
 * Tests whether a Uri refers to a file bundled in the app's assets. The Uri is converted to an
 * asset path, and that path is opened with the AssetManager. The answer is false when the path is
 * empty or opening fails.
 */
package io.calvaza.android.manager.tourdata.predicates;

import android.content.res.AssetManager;
import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public class AndroidAssetExistsPredicate implements Predicate<Uri> {
    @NotNull
    private final AssetManager assetManager;
    @NotNull
    private final Converter<Uri, String> uriToAndroidAssetPathConverter;

    public AndroidAssetExistsPredicate(@NotNull AssetManager assetManager, @NotNull Converter<Uri, String> uriToAndroidAssetPathConverter) {
        this.assetManager = assetManager;
        this.uriToAndroidAssetPathConverter = uriToAndroidAssetPathConverter;
    }

    @Override
    public boolean apply(Uri input) {
        // The converter decides which Uris map to asset paths; an empty result is answered false
        // without touching the AssetManager.
        String path = uriToAndroidAssetPathConverter.convert(input);

        if (StringUtils.isNotEmpty(path)) {
            InputStream inputStream;
            try {
                // AssetManager.open throws IOException when no asset exists at the path, which is
                // the usual false case.
                inputStream = assetManager.open(path);
            } catch (IOException e) {
                return false;
            }
            return inputStream != null;
        }

        return false;
    }
}
