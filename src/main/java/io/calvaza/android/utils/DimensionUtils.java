/*
 * Converts density-independent pixels to whole pixels using the application's display metrics,
 * truncating toward zero, so a result of 2.75 becomes 2.
 */
package io.calvaza.android.utils;

import android.util.TypedValue;

import io.calvaza.android.utils.injectors.ApplicationInjector;

public class DimensionUtils {
    public static int dpToPx(int dip) {
        return dpToPx((float) dip);
    }

    public static int dpToPx(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, ApplicationInjector.resources().getDisplayMetrics());
    }
}
