/*
 * Implements StatusBarManager with Lollipop window APIs. getHeight reads the platform's status bar
 * dimension, setColor makes the window paint its own status bar background, and setOverlay toggles
 * layout flags on the decor view. The methods share no state, so they can be called in any order,
 * and each acts on the activity's current window.
 */
package io.calvaza.app.android.status;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colors the status bar and lets the content draw under it (overlay), as Lollipop allows.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopStatusBarManager implements StatusBarManager {
    /**
     * Stable keeps content insets from changing as system bars hide and show, and fullscreen lays
     * the content out under the status bar. setOverlay always adds or removes both together.
     */
    private static final int OVERLAY_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    @Override
    public int getHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the framework's own status_bar_height dimension by name. getIdentifier returns
        // 0 when no such resource exists, and the height is then reported as 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    public void setColor(@NonNull Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only shows when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flags change before the color is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    @Override
    public void setOverlay(@NonNull Activity activity, boolean overlay) {
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // Only the two overlay bits change, and any other visibility flags already on the decor
        // view are kept as they were.
        decorView.setSystemUiVisibility(overlay ? visibility | OVERLAY_FLAGS : visibility & ~OVERLAY_FLAGS);
    }
}
