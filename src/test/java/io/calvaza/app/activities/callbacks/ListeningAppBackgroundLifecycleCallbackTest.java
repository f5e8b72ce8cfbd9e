/*
 * Drives ListeningAppBackgroundLifecycleCallback with start and stop calls, advancing the main
 * looper's clock, and records the foreground and background reports in order.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.calvaza.app.system.application.ApplicationListener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Foreground and background reports as screens follow each other and the app leaves. */
@RunWith(RobolectricTestRunner.class)
public class ListeningAppBackgroundLifecycleCallbackTest {

    @Test
    public void aScreenChangeReportsNothingAndLeavingTheAppReportsBackgroundOnce() {
        final List<String> reports = new ArrayList<>();
        // Background is reported 5000 ms after the last stop, so the 6 s idles below pass that
        // delay.
        ListeningAppBackgroundLifecycleCallback callback = new ListeningAppBackgroundLifecycleCallback(5000,
                new Handler(Looper.getMainLooper()), new ApplicationListener() {
            @Override
            public void onApplicationForeground() {
                reports.add("foreground");
            }

            @Override
            public void onApplicationBackground() {
                reports.add("background");
            }
        });
        Activity first = new Activity();
        Activity second = new Activity();

        callback.onActivityStarted(first);
        // the next screen starts before the previous one stops
        callback.onActivityStarted(second);
        // The second screen is still started, so this stop must not lead to a background report.
        callback.onActivityStopped(first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Only the first start reported foreground, and the screen change added nothing.
        assertEquals(Arrays.asList("foreground"), reports);

        callback.onActivityStopped(second);
        // With no screen started, the 5 s delay runs out within the 6 s and background is reported
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("foreground", "background"), reports);
    }
}
