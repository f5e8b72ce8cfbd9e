/*
 * Applies a TextStyle's bold, uppercase, color and alignment to a TextView.
 */
package io.calvaza.app.utils;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.widget.TextView;

import io.calvaza.android.ui.converters.AlignmentToGravityConverter;
import io.calvaza.android.ui.models.TextStyle;

@SuppressWarnings("WeakerAccess")
public class UiUtils {
    /**
     * Does nothing if either argument is null. Bold, caps and color are only switched on, so a
     * false flag or null color leaves whatever the view already had. Gravity is always set from
     * the style's alignment.
     */
    public static void applyTextStyle(@Nullable TextView textView, @Nullable TextStyle textStyle){
        if(textView != null && textStyle != null){
            if(textStyle.isBold()){
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            }
            if(textStyle.isUppercase()){
                textView.setAllCaps(true);
            }
            if(textStyle.getColor() != null){
                textView.setTextColor(textStyle.getColor());
            }

            int gravity = new AlignmentToGravityConverter().convert(textStyle.getAlignment());
            textView.setGravity(gravity);
        }
    }
}
