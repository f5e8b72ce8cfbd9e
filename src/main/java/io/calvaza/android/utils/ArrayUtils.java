/*
 * Returns the largest element by a linear scan; an empty array yields Integer.MIN_VALUE.
 */
package io.calvaza.android.utils;

import android.support.annotation.NonNull;

public class ArrayUtils {
    public static int max(@NonNull int[] array) {
        int i = Integer.MIN_VALUE;
        for (int current : array) {
            if (current > i) {
                i = current;
            }
        }
        return i;
    }
}
