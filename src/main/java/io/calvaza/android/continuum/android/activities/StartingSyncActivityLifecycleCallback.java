package io.calvaza.android.continuum.android.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.calvaza.android.continuum.services.ContinuumSyncService;

/**
 * Starts a continuum sync each time an activity is started, so collections are synced whenever
 * the app comes to the foreground or moves to another screen. The service itself decides whether a
 * sync is allowed.
 */
public class StartingSyncActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Every start triggers a sync, including a return from another activity of the app, so several
     * syncs may be requested in a row.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        ContinuumSyncService.startContinuumSync(activity);
    }

    /**
     * Only the start event matters here. The remaining callbacks are required by the interface and
     * stay empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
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
