/*
 * Starts or stops a beacon session and a beacon detection service, depending on whether an
 * activity's intent asks for beacon detection. At creation, the session is started or stopped. If
 * fine location permission is missing and no session is running, the activity is replaced by a
 * grant screen that carries the service intent and the activity's intent. At each start, the
 * service runs only when permission is held and detection is requested.
 */
package io.calvaza.app.activities.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.activities.permissions.SimpleGrantPermissionActivity;
import io.calvaza.app.system.session.SessionRepository;
import io.calvaza.app.utils.AndroidDataSerializer;

public class SettingBeaconDetectionLifecycleCallback extends NoOpActivityLifecycleCallback {
    @NonNull
    private final Intent beaconServiceIntent;
    @NonNull
    private final SessionRepository sessionRepository;

    public SettingBeaconDetectionLifecycleCallback(@NonNull SessionRepository sessionRepository, @NonNull Intent beaconServiceIntent) {
        this.sessionRepository = sessionRepository;
        this.beaconServiceIntent = beaconServiceIntent;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!applyTo(activity)){
            return;
        }
        if (AndroidDataSerializer.needsBeaconDetection(activity.getIntent())){
            // Once a session is running, the permission check is skipped at creation;
            // onActivityStarted still stops the service if permission is missing.
            if (!sessionRepository.isSessionRunning() && PermissionUtils.hasNotPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)){
                Intent intent = SimpleGrantPermissionActivity.Builder.simpleGrantPermissionActivity(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .withResultService(beaconServiceIntent)
                        .withNextActivity(activity.getIntent())
                        .build();
                activity.startActivity(intent);
                activity.finish();
            }
            // Reached on both paths, including after the redirect above.
            sessionRepository.startSession();
        } else {
            sessionRepository.stopSession();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!applyTo(activity)){
            return;
        }
        // Either condition stops the service; e.g. a screen whose intent does not request
        // detection stops a service the previous screen started.
        if (PermissionUtils.hasNotPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) || !AndroidDataSerializer.needsBeaconDetection(activity.getIntent())) {
            activity.stopService(beaconServiceIntent);
            return;
        }
        activity.startService(beaconServiceIntent);
    }

    /**
     * Excluding the grant screen keeps it from ending the session or stopping the service while
     * the permission is being requested.
     */
    private boolean applyTo(Activity activity) {
        return !(activity instanceof SimpleGrantPermissionActivity);
    }
}
