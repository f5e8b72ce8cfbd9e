/*
 * Chooses the status bar manager by OS version: LollipopStatusBarManager on Lollipop or newer, and
 * the shared StatusBarManager.NO_OP otherwise, so the result is never null.
 */
package io.calvaza.app.injectors.system;

import android.support.annotation.NonNull;

import io.calvaza.app.android.status.LollipopStatusBarManager;
import io.calvaza.app.android.status.StatusBarManager;
import io.calvaza.app.utils.OsUtils;

public class StatusBarManagerInjector {
    @NonNull
    public static StatusBarManager statusBarManager() {
        if (OsUtils.isLollipopOrAbove()) {
            return new LollipopStatusBarManager();
        } else {
            return StatusBarManager.NO_OP;
        }
    }

}
