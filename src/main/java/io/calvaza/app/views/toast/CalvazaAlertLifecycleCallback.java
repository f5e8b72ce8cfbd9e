package io.calvaza.app.views.toast;

import android.app.Activity;
import android.support.annotation.NonNull;

import io.calvaza.app.activities.callbacks.NoOpActivityLifecycleCallback;

/**
 * Keeps the alert attached to the resumed activity: the current alert moves to each activity that
 * comes to the foreground, and a paused activity is no longer used.
 */
class CalvazaAlertLifecycleCallback extends NoOpActivityLifecycleCallback {

    @NonNull
    private final CalvazaAlert calvazaAlert;

    CalvazaAlertLifecycleCallback(@NonNull CalvazaAlert calvazaAlert) {
        this.calvazaAlert = calvazaAlert;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The activity is set before refresh, so the current alert is shown in the activity just
        // resumed.
        calvazaAlert.setActivity(activity);
        calvazaAlert.refresh();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The paused activity is passed along, not cleared blindly, so the alert can tell which
        // activity is leaving.
        calvazaAlert.unsetActivityFor(activity);
    }
}
