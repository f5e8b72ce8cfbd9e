package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;

import io.calvaza.app.system.application.ApplicationListener;

/**
 * Reports foreground when an activity starts after a background period, and background only after
 * no activity has started for the timeout.
 */
public class ListeningAppBackgroundLifecycleCallback extends NoOpActivityLifecycleCallback implements Runnable{
    private final long timeoutInMillis;
    @NonNull
    private final Handler handler;
    @NonNull
    private final ApplicationListener listener;
    private boolean isInForeground;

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
        // Cancels a pending background report, so a quick switch between activities never reports
        // background.
        handler.removeCallbacks(this);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Each stop schedules its own delayed run; the next start removes all of them.
        handler.postDelayed(this, timeoutInMillis);
    }

    @Override
    public void run() {
        isInForeground = false;
        listener.onApplicationBackground();
    }
}
