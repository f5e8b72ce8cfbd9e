/*
 * Answers whether the running device is at or above named Android API levels. Each check compares
 * Build.VERSION.SDK_INT against a Build.VERSION_CODES constant, so callers can branch to APIs that
 * only newer systems have.
 */
package io.calvaza.app.utils;

import android.os.Build;

@SuppressWarnings("WeakerAccess")
public class OsUtils {
    /**
     * The constructor is public even though every member is static.
     */
    public OsUtils(){
    }

    public static boolean isMarshmallowOrAbove(){
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.M);
    }

    public static boolean isJellyBeanMR2OrAbove(){
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    public static boolean isJellyBeanMR1OrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }
    public static boolean isLollipopOrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isNougatOrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.N);
    }

    public static boolean isOreoOrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.O);
    }

    private static boolean isApiLevelEqualOrAbove(int apiLevel){
        // The comparison is inclusive, so a device running exactly the named level passes.
        return Build.VERSION.SDK_INT >= apiLevel;
    }

}
