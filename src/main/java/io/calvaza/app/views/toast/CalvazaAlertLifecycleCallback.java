package io.calvaza.app.views.toast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Keeps the alert attached to the resumed activity: the current alert moves to each activity that
 * comes to the foreground, and a paused activity is no longer used.
 */
class CalvazaAlertLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @NonNull
    private final CalvazaAlert calvazaAlert;

    CalvazaAlertLifecycleCallback(@NonNull CalvazaAlert calvazaAlert) {
        this.calvazaAlert = calvazaAlert;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        calvazaAlert.setActivity(activity);
        calvazaAlert.refresh();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        calvazaAlert.unsetActivityFor(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // do nothing
    }
}
