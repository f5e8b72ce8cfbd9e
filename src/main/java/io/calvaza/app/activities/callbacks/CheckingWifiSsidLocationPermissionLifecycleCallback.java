/*
 * Replaces the live-translate guideline screen with a permission-grant screen when fine location
 * permission is missing. The guideline screen's own intent is passed on as the result activity,
 * and the guideline screen is finished.
 */
package io.calvaza.app.activities.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.activities.LiveTranslateGuidelineActivity;
import io.calvaza.app.activities.permissions.SimpleGrantPermissionActivity;

public class CheckingWifiSsidLocationPermissionLifecycleCallback extends NoOpActivityLifecycleCallback {

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof LiveTranslateGuidelineActivity && PermissionUtils.hasNotPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)){
            Intent intent = SimpleGrantPermissionActivity.Builder.simpleGrantPermissionActivity(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .withResultActivity(activity.getIntent())
                    .build();
            activity.startActivity(intent);
            // Finishing removes the guideline screen from the back stack, so the user cannot go
            // back to it without the permission.
            activity.finish();
        }
    }
}
