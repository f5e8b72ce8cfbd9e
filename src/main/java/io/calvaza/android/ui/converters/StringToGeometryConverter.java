/*
 * Parses a "COLSxROWS" span string such as "2x3" into a Geometry with colspan 2 and rowspan 3. It
 * logs and returns null when the text is empty, malformed or non-numeric, or when either span lies
 * outside 1..4.
 */
package io.calvaza.android.ui.converters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;
import io.calvaza.android.ui.models.Geometry;

public class StringToGeometryConverter implements Converter<String, Geometry> {

    @NonNull private final Logger logger;

    public StringToGeometryConverter(@NonNull Logger logger) {
        this.logger = logger;
    }

    @Override public Geometry convert(String geometry) {

        try {
            if (StringUtils.isNotEmpty(geometry)) {
                int indexOfX = geometry.indexOf("x");
                // The first "x" needs at least one character on each side, so "x2" and "2x" are
                // rejected here; "2x3x4" passes this check but then fails to parse "3x4".
                if (indexOfX > 0 && indexOfX < geometry.length() - 1) {

                    int colSpan = Integer.parseInt(geometry.substring(0, indexOfX));
                    int rowSpan = Integer.parseInt(geometry.substring(indexOfX + 1));

                    // Each span must be 1 to 4, so "5x1" is logged as out of range.
                    if (colSpan <= 0 || colSpan > 4 || rowSpan <= 0 || rowSpan > 4) {
                        logger.debug("Geometry out of range: " + geometry);
                        return null;
                    }

                    return Geometry.Builder.geometry()
                            .withColspan(colSpan)
                            .withRowspan(rowSpan)
                            .build();
                }
            }
        } catch (NumberFormatException e) {
            logger.debug("Illegal geometry number format: " + geometry);
            return null;
        }

        logger.debug("Not a valid geometry: " + geometry);
        return null;
    }
}
