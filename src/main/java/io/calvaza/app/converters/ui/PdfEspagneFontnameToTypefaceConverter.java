/*
 * Maps a font name to a typeface. Only the exact name Apercu loads a font file from the app
 * assets, creating a new typeface on every such call. Any other name, null included, gives null.
 */
package io.calvaza.app.converters.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import io.calvaza.android.common.Converter;

import org.jetbrains.annotations.NotNull;

public final class PdfEspagneFontnameToTypefaceConverter implements Converter<String, Typeface> {

    @NotNull
    private final AssetManager assetManager;

    public PdfEspagneFontnameToTypefaceConverter(@NotNull final AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @Override
    public final Typeface convert(final String item) {
        if ("Apercu".equals(item)) {
            return Typeface.createFromAsset(assetManager, "fonts/apercu_regular.ttf");
        } else {
            return null;
        }
    }
}
