/*
 * Counts started activities to report app foreground and background changes to a listener. The
 * first start after a background report signals foreground and cancels any pending background run.
 * When the count falls to zero, the background report is delayed by timeoutInMillis, so a quick
 * switch between activities reports nothing.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;

import io.calvaza.app.system.application.ApplicationListener;

public class ListeningAppBackgroundLifecycleCallback extends NoOpActivityLifecycleCallback implements Runnable{
    private final long timeoutInMillis;
    @NonNull
    private final Handler handler;
    @NonNull
    private final ApplicationListener listener;
    /**
     * Stays true until run fires, so a start within the timeout reports no new foreground.
     */
    private boolean isInForeground;
    private int startedActivities;

    public ListeningAppBackgroundLifecycleCallback(long timeoutInMillis, @NonNull Handler handler, @NonNull ApplicationListener listener) {
        this.timeoutInMillis = timeoutInMillis;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!isInForeground) {
            listener.onApplicationForeground();
        }
        isInForeground = true;
        startedActivities++;
        // Cancels any background report still pending from an earlier stop.
        handler.removeCallbacks(this);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Schedules a delayed run only once no started activity remains; the next start removes it.
        startedActivities = Math.max(0, startedActivities - 1);
        if (startedActivities == 0) {
            handler.postDelayed(this, timeoutInMillis);
        }
    }

    @Override
    public void run() {
        // Cleared here so that the next start reports foreground again.
        isInForeground = false;
        listener.onApplicationBackground();
    }
}
