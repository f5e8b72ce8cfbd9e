/*
 * Applies lock task policy each time an activity of the app is created. StoppingLockTask
 * activities and the kiosk activity class make LockTaskManager stop. Any other activity starts it,
 * after a clear when launched with CLEAR_TASK. Starting requires the KioskAdminReceiver admin to
 * be active and the package to be device owner, and the package is then allowlisted for lock
 * tasks. Otherwise setup hints are logged and, if configured, an exception ends creation.
 */
package io.calvaza.android.kiosk.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import io.calvaza.android.kiosk.managers.LockTaskManager;
import io.calvaza.android.kiosk.receivers.KioskAdminReceiver;
import io.calvaza.android.kiosk.throwables.IllegalDeviceStateException;
import io.calvaza.android.kiosk.throwables.UnsupportedAndroidVersionException;

public class StartingLockTaskActivityLifecycleCallBack implements Application.ActivityLifecycleCallbacks {

    @NonNull
    private final LockTaskManager lockTaskManager;
    @NonNull
    private final String packageName;
    @Nullable
    private final Class<? extends Activity> kioskActivity;

    /**
     * When true, a device not set up for lock task mode makes activity creation throw instead of
     * only logging.
     */
    private final boolean throwsExceptionOnFailure;

    public StartingLockTaskActivityLifecycleCallBack(@NonNull LockTaskManager lockTaskManager, @NonNull String packageName,
                                                     @Nullable Class<? extends Activity> kioskActivity, boolean throwsExceptionOnFailure) {
        this.lockTaskManager = lockTaskManager;
        this.packageName = packageName;
        this.kioskActivity = kioskActivity;
        this.throwsExceptionOnFailure = throwsExceptionOnFailure;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Thrown on each activity creation below Lollipop, the level the lock task calls here
        // require.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new UnsupportedAndroidVersionException();
        }

        // Checked first, so a kiosk activity never starts lock task even though it is created like
        // any other.
        if ((activity instanceof StoppingLockTask) || (kioskActivity != null && kioskActivity.isInstance(activity))) {
            lockTaskManager.stop(activity);
        } else {
            // A relaunch with CLEAR_TASK, such as the kiosk screen's icon tap, resets the manager
            // before starting again.
            if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // Activity was opened with a clear task.
                lockTaskManager.clear();
            }
            ComponentName deviceAdmin = new ComponentName(activity, KioskAdminReceiver.class);
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // Both checks are needed, since setLockTaskPackages throws a SecurityException unless
            // the caller is device owner.
            if (devicePolicyManager.isAdminActive(deviceAdmin) && devicePolicyManager.isDeviceOwnerApp(packageName)) {
                // Allowlisting this package first lets start enter full lock task mode instead of
                // screen pinning.
                devicePolicyManager.setLockTaskPackages(deviceAdmin, new String[]{packageName});
                lockTaskManager.start(activity);
            } else {
                Log.w("CalvazaKiosk", "Execute this to put this device as owner: 'adb shell dpm set-device-owner "
                        + packageName + "/"
                        + KioskAdminReceiver.class.getCanonicalName() + "'");
                Log.w("CalvazaKiosk", "To enable/disable system toast on screen pinning: 'adb shell appops set android TOAST_WINDOW deny/allow'");
                // With failures allowed, the activity continues unlocked after the warnings.
                if (throwsExceptionOnFailure) {
                    throw new IllegalDeviceStateException();
                }
            }
        }
    }

    /**
     * Lock task state changes only on creation; later lifecycle events are ignored.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
