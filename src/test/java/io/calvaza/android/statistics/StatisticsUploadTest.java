/*
 * Sends statistics to the local content server that TestApp starts on port 8765, which appends
 * what it receives to TestApp.STATISTICS. Each test points system-collect-url at a port, launches
 * the app so home events are recorded, and then sends them. It reads only the bytes appended after
 * the test began. Class setup moves the default zone to where the local hour is 15. There a
 * 12-hour clock would write 03, and the HH parse of the send time would then land 12 hours off.
 */
package io.calvaza.android.statistics;

import android.app.Application;
import android.content.Intent;

import io.calvaza.android.statistics.sender.EventSender;
import io.calvaza.android.statistics.sender.service.EventSenderService;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.TestApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Statistics upload: the home screen's events are collected and the sender service posts them to the
 * URL of the "system-collect-url" preference, where the content server keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {

    /**
     * Saved when the class loads, before afternoon changes the default zone, so restoreZone can
     * put it back.
     */
    private static final TimeZone DEFAULT_ZONE = TimeZone.getDefault();

    /** A time zone where it is now 15:xx, so that the events are sent in the afternoon. */
    @BeforeClass
    public static void afternoon() {
        // This is the hours to add to UTC to reach 15 o'clock. At 20:00 UTC the offset is -5,
        // giving GMT-5, where it is 15:00.
        int offset = 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // Keeps the offset within -12 to +14. At 00:00 UTC the raw 15 becomes -9, which is 15:00
        // on the previous day in GMT-9.
        offset = offset < -12 ? offset + 24 : offset > 14 ? offset - 24 : offset;
        // %+d always writes a sign, as in GMT+3 or GMT-9, which TimeZone reads as a custom zone
        // ID.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", offset)));
    }

    @AfterClass
    public static void restoreZone() {
        // Without this, later test classes in the same JVM would keep the shifted zone.
        TimeZone.setDefault(DEFAULT_ZONE);
    }

    @Test
    public void homeEventsReachTheCollectUrl() throws Exception {
        Application app = TestApp.start();
        // Clears preferences left by earlier tests, then points uploads at the collect path on the
        // port where TestApp starts the content server.
        ApplicationInjector.defaultSharedPreferences().edit().clear()
                .putString("system-collect-url", "http://127.0.0.1:8765/collect")
                .putBoolean("app-has-been-launched", true).putString("user-locale", "en_GB").commit();
        // The server only appends, so the bytes past this length belong to this test.
        long before = TestApp.STATISTICS.length();

        TestApp.open(TestApp.launch(app));
        Intent service;
        // Skips services of other classes until an EventSenderService intent is found. It ends
        // with null when no intents are left.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !EventSenderService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull(service);
        // Robolectric records started services without running them, so the test creates the
        // service and delivers the intent with start id 1.
        Robolectric.buildService(EventSenderService.class, service).create().startCommand(0, 1);

        String received = "";
        // Polls up to 100 times at 100 ms, about 10 s, decoding the new bytes each time until a
        // home begin row is among them.
        for (int i = 0; i < 100 && !received.contains(",home,begin"); i++) {
            Thread.sleep(100);
            if (TestApp.STATISTICS.length() > before) {
                byte[] all = Files.readAllBytes(TestApp.STATISTICS.toPath());
                received = new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8);
            }
        }
        // The message argument prints what was received if the check fails.
        assertTrue(received, received.contains(app.getPackageName()) && received.contains(",home,begin"));
        // the second column: the time sent, on the 24-hour clock
        String sent = received.substring(received.lastIndexOf('\n', received.indexOf(",home,begin")) + 1).split(",")[1];
        // The pattern reads a 0 to 23 hour and a numeric zone. A time sent at 15:xx on a 12-hour
        // clock would parse 12 hours early.
        long millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH).parse(sent).getTime();
        // 600000 ms is 10 minutes either side of now.
        assertTrue(sent, Math.abs(System.currentTimeMillis() - millis) < 600000);
    }

    @Test
    public void failedUploadKeepsEventsForTheNextRound() throws Exception {
        Application app = TestApp.start();
        // Nothing is expected to listen on local port 1, so the upload in the first round fails.
        ApplicationInjector.defaultSharedPreferences().edit().clear()
                .putString("system-collect-url", "http://127.0.0.1:1/collect")
                .putBoolean("app-has-been-launched", true).putString("user-locale", "en_GB").commit();
        TestApp.open(TestApp.launch(app));
        // The test calls the sender directly instead of through the service, so each send is one
        // round it can check.
        EventSender sender = CalvazaStatistics.statisticsEventSender();

        // The three calls show that send returns true while events are waiting. This round fails
        // against port 1, so the events stay stored.
        assertTrue(sender.send());
        // Only the URL changes. The next round reads it and reaches the content server.
        ApplicationInjector.defaultSharedPreferences().edit()
                .putString("system-collect-url", "http://127.0.0.1:8765/collect").commit();
        long before = TestApp.STATISTICS.length();
        assertTrue(sender.send());
        // The previous round delivered everything, so nothing is left and send returns false.
        assertFalse(sender.send());

        byte[] all = Files.readAllBytes(TestApp.STATISTICS.toPath());
        // A home begin row in the bytes appended after the switch shows that the events kept from
        // the failed round were delivered.
        assertTrue(new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8).contains(",home,begin"));
    }
}
