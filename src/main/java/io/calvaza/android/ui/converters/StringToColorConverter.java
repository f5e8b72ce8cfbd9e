/*
 * Parses CSS-style "rgb(r,g,b)" and "rgba(r,g,b,a)" strings into a packed ARGB int, and logs and
 * returns null for anything that does not parse or is out of range. convert splits the text and
 * picks toRgb or toRgba by part count and prefix; both then call argb for the range check and
 * packing.
 */
package io.calvaza.android.ui.converters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;

public class StringToColorConverter implements Converter<String, Integer> {
    @NonNull private final Logger logger;

    public StringToColorConverter(@NonNull Logger logger) {
        this.logger = logger;
    }

    @Override public Integer convert(String rgb) {

        if (StringUtils.isNotEmpty(rgb)) {
            // Splitting on "(", ")" and "," turns "rgb(10,20,30)" into ["rgb","10","20","30"]
            // because String.split drops the trailing empty piece after ")", which gives 4 parts;
            // rgba gives 5.
            String[] parts = rgb.split("(\\(|\\)|,)");

            try {
                // The prefix must match exactly up to "(", so "RGB(...)" and "rgb (...)" fall
                // through to the "Not a valid color" log.
                if (parts.length == 5 && parts[0].equals("rgba")) {
                    return toRgba(rgb, parts);

                } else if (parts.length == 4 && parts[0].equals("rgb")) {
                    return toRgb(rgb, parts);
                }
            } catch (NumberFormatException e) {
                logger.debug("Illegal color number format: " + rgb);
                return null;
            }
        }

        logger.debug("Not a valid color: " + rgb);
        return null;
    }

    private Integer toRgba(String rgb, String[] parts) {
        // Alpha is a fraction from 0 to 1, scaled to 0..255 and truncated, so 0.5 gives 127; the
        // three channels must be whole numbers.
        int alpha = (int) (255 * Float.parseFloat(parts[4].trim()));
        int red = Integer.parseInt(parts[1].trim());
        int green = Integer.parseInt(parts[2].trim());
        int blue = Integer.parseInt(parts[3].trim());

        return argb(rgb, alpha, red, green, blue);
    }

    private Integer toRgb(String rgb, String[] parts) {
        int red = Integer.parseInt(parts[1].trim());
        int green = Integer.parseInt(parts[2].trim());
        int blue = Integer.parseInt(parts[3].trim());

        return argb(rgb, 255, red, green, blue);
    }

    private Integer argb(String rgb, int alpha, int red, int green, int blue) {
        if (alpha < 0 || alpha > 255 || red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255) {
            logger.debug("color out of range: " + rgb);
            return null;
        }
        // For example, rgb(255,0,0) packs to 0xFFFF0000, which is negative as a Java int.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
