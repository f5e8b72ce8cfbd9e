/*
 * Maps a text alignment to an Android gravity flag combination that is always vertically centered
 * and takes its horizontal part from the alignment.
 */
package io.calvaza.android.ui.converters;

import android.view.Gravity;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.models.Alignment;

public class AlignmentToGravityConverter implements Converter<Alignment, Integer> {

    @Override public Integer convert(Alignment objectModel) {
        // LEFT, and any value without its own case, goes to the default branch; a null argument
        // throws NullPointerException at the switch.
        switch (objectModel) {
            case RIGHT:
                return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            case CENTER:
                return Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            default:
                return Gravity.CENTER_VERTICAL | Gravity.LEFT;
        }
    }
}
