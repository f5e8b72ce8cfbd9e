/*
 * Adapts the Timer interface onto one java.util.Timer, wrapping each Runnable in a TimerTask.
 */
package io.calvaza.android.rulesengine.android;

import io.calvaza.android.common.Timer;

import java.util.TimerTask;

public class AndroidTimer implements Timer {

    /**
     * All tasks from this instance share one timer thread, so a slow task delays every other one.
     */
    private final java.util.Timer timer = new java.util.Timer();

    @Override
    public void scheduleAtFixedRate(final Runnable task, long delay, long period) {
        // Fixed-rate runs that start late are run closer together to catch up, keeping the average
        // period.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delay, period);
    }

    @Override
    public void scheduleWithDelay(final Runnable task, long delay) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delay);
    }
}
