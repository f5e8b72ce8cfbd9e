/*
 * Replaces the QR code search screen with a permission-grant screen when camera permission is
 * missing. The search screen's intent is handed over as the result activity.
 */
package io.calvaza.app.activities.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.activities.permissions.SimpleGrantPermissionActivity;
import io.calvaza.app.activities.search.PoiQrCodeSearchActivity;

public class RequestingCameraPermissionLifecycleCallback extends NoOpActivityLifecycleCallback {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof PoiQrCodeSearchActivity && PermissionUtils.hasNotPermission(activity, Manifest.permission.CAMERA)){
            Intent intent = SimpleGrantPermissionActivity.Builder.simpleGrantPermissionActivity(activity).withPermission(Manifest.permission.CAMERA)
                    .withResultActivity(activity.getIntent())
                    .build();
            activity.startActivity(intent);
            // Finishing during onActivityCreated keeps the search screen from reaching its started
            // state and drops it from the back stack.
            activity.finish();
        }
    }
}
