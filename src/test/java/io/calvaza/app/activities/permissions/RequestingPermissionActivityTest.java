/*
 * Tests the storage permission screens. setUp clears preferences and denies storage, then checks
 * that launching the app routes to the request screen, which asks for the permission. It then
 * empties the started-activity queue. Each test feeds onRequestPermissionsResult by hand and
 * checks where the screen goes next.
 */
package io.calvaza.app.activities.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.activities.ChooseLanguageActivity;
import io.calvaza.app.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Permission screens: without storage permission the splash hands over to the request screen. */
@RunWith(RobolectricTestRunner.class)
public class RequestingPermissionActivityTest {

    /**
     * The only permission these tests deny or grant.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;
    private Activity request;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // Cleared preferences make the app start as on first launch.
        ApplicationInjector.defaultSharedPreferences().edit().clear().commit();
        // With storage denied, the launch intent points to the request screen instead of the
        // splash.
        shadowOf(app).denyPermissions(STORAGE);
        Intent first = TestApp.launch(app);
        assertEquals(RequestingPermissionActivity.class.getName(), first.getComponent().getClassName());
        request = TestApp.open(first).get();
        // The screen requested storage as it was created.
        assertEquals(STORAGE, shadowOf(request).getLastRequestedPermission().requestedPermissions[0]);
        // Empties the queue so the next screen the tests read comes only from the permission
        // result.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the system's permission dialog and what the finished splash may still have started
        }
    }

    @Test
    public void grantingReturnsToTheApp() throws Exception {
        // Granting in the shadow first makes the app's own permission check agree with the result
        // passed next.
        shadowOf(app).grantPermissions(STORAGE);
        request.onRequestPermissionsResult(188, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent splash = TestApp.nextScreen(app);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The request screen finishes as it hands back to the splash.
        assertTrue(request.isFinishing());
        TestApp.open(splash);
        // The splash, with cleared preferences, moves on to language choice.
        assertEquals(ChooseLanguageActivity.class.getName(), TestApp.nextScreen(app).getComponent().getClassName());
    }

    @Test
    public void refusalWithoutRationaleOffersTheSettings() {
        // A denial with no rationale swaps the grant button for one that leads to the settings.
        request.onRequestPermissionsResult(188, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(View.VISIBLE, request.findViewById(R.id.permission_settings).getVisibility());
        assertEquals(View.GONE, request.findViewById(R.id.permission_grant).getVisibility());
    }
}
