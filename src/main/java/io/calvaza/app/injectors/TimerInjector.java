/*
 * Provides a new Android timer and a new default timestamp provider on each call, for callers that
 * need scheduling or the current time as a Long.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.Timer;
import io.calvaza.android.rulesengine.android.AndroidTimer;
import io.calvaza.android.rulesengine.android.DefaultTimestampProvider;

public class TimerInjector {

    public static Timer timer() {
        return new AndroidTimer();
    }

    public static Provider<Long> timestampProvider() {
        return new DefaultTimestampProvider();
    }
}
