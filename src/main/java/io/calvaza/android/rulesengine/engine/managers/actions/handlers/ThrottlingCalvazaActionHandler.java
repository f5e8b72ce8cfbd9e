/*
 * Wraps another action handler and spaces its action calls so that deliveries are at least
 * minDurationBetweenCalls apart. A call that arrives too soon is delayed through the timer rather
 * than dropped. Invalid-action reports pass straight through with no throttling. The immediate
 * path and the delayed path share lastCallTime, which holds the time of the most recent delivery,
 * whether it has already happened or is only scheduled.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.Timer;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.Map;

public class ThrottlingCalvazaActionHandler implements CalvazaActionHandler {

    @NonNull private final CalvazaActionHandler actionHandler;
    @NonNull private final Provider<Long> timestampProvider;
    @NonNull private final Timer timer;
    private final long minDurationBetweenCalls;

    /**
     * Starts at 0, so the first call is delivered at once whenever the provider's timestamp is
     * greater than minDurationBetweenCalls.
     */
    private long lastCallTime;

    public ThrottlingCalvazaActionHandler(@NonNull final CalvazaActionHandler actionHandler, @NonNull final Provider<Long> timestampProvider,
                                        @NonNull final Timer timer, final long minDurationBetweenCalls) {
        this.actionHandler = actionHandler;
        this.timestampProvider = timestampProvider;
        this.timer = timer;
        this.minDurationBetweenCalls = minDurationBetweenCalls;
    }

    @Override
    public void onInvalidAction(final String actionName) {
        actionHandler.onInvalidAction(actionName);
    }

    @Override
    public void onActionCalled(@NonNull final ActionName actionName, @Nullable final Map<String, String> args) {
        final Long currentCallTime = timestampProvider.get();

        // With a gap of 1000, a call at 5000 is delivered and sets lastCallTime to 5000. A call at
        // 5400 is scheduled for 6000 with delay 600. A call at 5500 is then scheduled for 7000
        // with delay 1500, so queued calls keep their order and spacing. The test is strict, so a
        // call exactly 1000 after the last one takes the delayed branch with delay 0.
        if(currentCallTime - lastCallTime > minDurationBetweenCalls) {
            lastCallTime = currentCallTime;
            actionHandler.onActionCalled(actionName, args);

        } else {
            lastCallTime = lastCallTime + minDurationBetweenCalls;
            timer.scheduleWithDelay(new DelayedActionCalledRunnable(actionName, args), lastCallTime - currentCallTime);
        }
    }

    class DelayedActionCalledRunnable implements Runnable {

        @NonNull private final ActionName actionName;
        @Nullable private final Map<String, String> args;

        private DelayedActionCalledRunnable(@NonNull final ActionName actionName, @Nullable final Map<String, String> args) {
            this.actionName = actionName;
            this.args = args;
        }

        @Override
        public void run() {
            actionHandler.onActionCalled(actionName, args);
        }
    }
}
