/*
 * Produces darker and lighter shades of ARGB colors by scaling their HSV value, and resolves color
 * strings through the UI retriever with a fallback.
 */
package io.calvaza.app.utils;

import android.graphics.Color;

import io.calvaza.android.ui.CalvazaUi;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("WeakerAccess")
public class ColorUtils {

    /**
     * Hue and saturation are kept and only the value is scaled. For example, a value of 0.5
     * becomes 0.4. HSVToColor without an alpha argument returns an opaque color.
     */
    public static int darkerColor(int colorToDeclinateToDarker) {
        float[] hsv = new float[3];
        Color.colorToHSV(colorToDeclinateToDarker, hsv);
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }

    /**
     * A value of 0.5 becomes 0.6. Values pushed above 1 are pinned by HSVToColor, so an already
     * full-value color keeps its brightness.
     */
    public static int lighterColor(int colorToDeclinateToLighter) {
        float[] hsv = new float[3];
        Color.colorToHSV(colorToDeclinateToLighter, hsv);
        hsv[2] *= 1.2f; // value component
        return Color.HSVToColor(hsv);
    }

    public static int nullSafeColor(@NotNull String colorHexString, int fallbackColor){
        final Integer uiColor = CalvazaUi.calvazaUiRetriever().getColor(colorHexString);
        // A null result from the retriever means the string could not be resolved, and
        // fallbackColor is returned in its place.
        return uiColor != null ? uiColor : fallbackColor;
    }


}
