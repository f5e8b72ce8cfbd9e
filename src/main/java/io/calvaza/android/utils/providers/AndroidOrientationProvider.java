/*
 * Reports the default display's current rotation as a text label, read from the window manager
 * fetched once from the given context.
 */
package io.calvaza.android.utils.providers;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import io.calvaza.android.common.Provider;

import org.jetbrains.annotations.NotNull;

public class AndroidOrientationProvider implements Provider<String> {

    private final WindowManager windowManager;

    public AndroidOrientationProvider(@NotNull final Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override public String get() {
        // Rotation is read on every call, so each result reflects the display at that moment.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return "right_up";
            case Surface.ROTATION_270:
                return "left_up";
            case Surface.ROTATION_180:
                return "bottom_up";
            // Unrecognized rotation values fall through to the same label as no rotation.
            case Surface.ROTATION_0:
            default:
                return "top_up";
        }
    }
}
