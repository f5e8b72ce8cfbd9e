/*
 * Keeps a GPS session and a GPS service in step with whether each activity's intent asks for GPS.
 * On creation, a request for GPS starts the session, and otherwise the session is stopped. If fine
 * location permission is missing and no session is running, the activity is swapped for a grant
 * screen that carries the service intent and the activity's intent. On every start, the service
 * runs only if permission is held and GPS is requested.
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

public class SettingGpsLifecycleCallback extends NoOpActivityLifecycleCallback {
    @NonNull
    private final Intent gpsServiceIntent;
    @NonNull
    private final SessionRepository gpsSessionRepository;

    public SettingGpsLifecycleCallback(@NonNull SessionRepository gpsSessionRepository, @NonNull Intent gpsServiceIntent) {
        this.gpsSessionRepository = gpsSessionRepository;
        this.gpsServiceIntent = gpsServiceIntent;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!applyTo(activity)){
            return;
        }
        if (AndroidDataSerializer.needsGps(activity.getIntent())){
            // A session that is already running skips this permission check; the service is still
            // stopped in onActivityStarted while permission is missing.
            if (!gpsSessionRepository.isSessionRunning() && PermissionUtils.hasNotPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)){
                Intent intent = SimpleGrantPermissionActivity.Builder.simpleGrantPermissionActivity(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .withResultService(gpsServiceIntent)
                        .withNextActivity(activity.getIntent())
                        .build();
                activity.startActivity(intent);
                activity.finish();
            }
            // Reached both with and without the redirect above.
            gpsSessionRepository.startSession();
        } else {
            gpsSessionRepository.stopSession();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!applyTo(activity)){
            return;
        }
        // Either condition stops the service; e.g. moving to a screen whose intent does not
        // request GPS stops the service that the previous screen started.
        if (PermissionUtils.hasNotPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) || !AndroidDataSerializer.needsGps(activity.getIntent())) {
            activity.stopService(gpsServiceIntent);
            return;
        }
        activity.startService(gpsServiceIntent);
    }

    /**
     * The grant screen is excluded so that it neither ends the session nor stops the service while
     * permission is pending.
     */
    private boolean applyTo(Activity activity) {
        return !(activity instanceof SimpleGrantPermissionActivity);
    }
}
