/*
 * Sends any started activity to a permission-request screen in a fresh task whenever external
 * storage write permission is missing. The permission screen and the splash screen are exempt.
 * onActivityStarted makes the check, notInstanceOf tests for the exempt screens, and
 * getPermissionIntent builds the redirect.
 */
package io.calvaza.app.activities.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.activities.permissions.RequestingPermissionActivity;

public class CheckingPermissionLifecycleCallback extends NoOpActivityLifecycleCallback {

    @Override
    public void onActivityStarted(Activity activity) {
        // The two exempt screens must stay excluded, or starting the permission screen would
        // itself trigger another redirect every time it starts.
        if (notInstanceOf(activity, RequestingPermissionActivity.class, SplashActivity.class)
                && PermissionUtils.hasNotPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            activity.startActivity(getPermissionIntent(activity));
        }
    }

    /**
     * Returns false as soon as o is an instance of any given class, subclasses included; with no
     * classes given it returns true.
     */
    private boolean notInstanceOf(Object o, Class<?>... classes){
        for (Class<?> clazz: classes) {
            if (clazz.isInstance(o)){
                return false;
            }
        }
        return true;
    }

    private Intent getPermissionIntent(Activity activity){
        // The combined flags clear the current task, so the permission screen becomes the only
        // activity in its task.
        return new Intent(activity, RequestingPermissionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
