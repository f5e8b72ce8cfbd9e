/*
 * Turns a font name into a Typeface. Three names are loaded from bundled font files through the
 * AssetManager. Every other name, including null, is handed to the extra converter, and its result
 * is returned unchanged.
 */
package io.calvaza.android.ui.converters;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;

public class FontNameToTypefaceConverter implements Converter<String, Typeface> {

    @NonNull private final AssetManager assetManager;
    @NonNull private final Converter<String, Typeface> extraConverter;

    public FontNameToTypefaceConverter(
            @NonNull AssetManager assetManager,
            @NonNull Converter<String, Typeface> extraConverter) {
        this.assetManager = assetManager;
        this.extraConverter = extraConverter;
    }

    @Override public Typeface convert(String objectModel) {

        // Matching is exact and case-sensitive, so "Roboto" goes to the extra converter; each
        // match loads a new Typeface from the asset on every call.
        if ("roboto".equals(objectModel)) {
            return Typeface.createFromAsset(assetManager, "fonts/roboto.ttf");
        }

        if ("dosis".equals(objectModel)) {
            return Typeface.createFromAsset(assetManager, "fonts/dosis.ttf");
        }

        if ("oswald".equals(objectModel)) {
            return Typeface.createFromAsset(assetManager, "fonts/oswald.ttf");
        }

        return extraConverter.convert(objectModel);
    }
}
