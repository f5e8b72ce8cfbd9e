package io.calvaza.app.android.status;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Sets the status bar of an activity's window; NO_OP is for devices whose status bar cannot be
 * changed.
 */
public interface StatusBarManager {
    /**
     * In pixels; 0 when the height is not known.
     */
    int getHeight();

    void setColor(@NonNull Activity activity, int color);

    void setOverlay(@NonNull Activity activity, boolean overlay);

    /**
     * Reports a height of 0 and ignores every color and overlay request.
     */
    StatusBarManager NO_OP = new StatusBarManager() {
        @Override
        public final int getHeight() {
            return 0;
        }

        @Override
        public final void setColor(@NonNull Activity activity, int color) {
            // DO NOTHING
        }

        @Override
        public final void setOverlay(@NonNull Activity activity, boolean overlay) {
            // DO NOTHING
        }
    };
}
