package io.calvaza.android.kiosk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Kiosk mode is off in this flavour (KioskInjector.isLockTask() is false): the app's screens are
 * not pinned, and plugging the device in neither clears the visitor's language nor opens the
 * kiosk screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CalvazaKioskTest {

    @Test
    public void screensRunWithoutLockTaskAndPluggingInChangesNothing() throws Exception {
        Application app = TestApp.start();
        Activity screen = TestApp.open(TestApp.launch(app)).get();

        // Both the activity's own flag and the system-wide lock task state are checked.
        assertFalse(shadowOf(screen).isLockTask());
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, app.getSystemService(ActivityManager.class).getLockTaskModeState());

        // A language is stored first, so clearing it on plug-in would show in the last assert.
        ApplicationInjector.defaultSharedPreferences().edit().putString("user-locale", "en_GB").commit();
        CalvazaKiosk.kioskDeviceListener().onDevicePlugged();
        // Posted work gets a second to run before the test checks that no screen was started.
        TestApp.settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("en_GB", ApplicationInjector.defaultSharedPreferences().getString("user-locale", null));
    }
}
