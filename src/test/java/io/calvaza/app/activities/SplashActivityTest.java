/*
 * Launches the app through TestApp with preferences cleared and checks which first screen the
 * splash opens. It also checks that the tour database file is replaced by the bundled asset and
 * that the launched flag and chosen locale saved in preferences lead to home or to the language
 * choice.
 */
package io.calvaza.app.activities;

import android.app.Application;
import android.content.Intent;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.TestApp;
import io.calvaza.app.utils.AndroidDataSerializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and content update: the splash updates the content, then the rules pick the first screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // Clearing preferences makes every test start as a first launch unless it writes the flags
        // itself.
        ApplicationInjector.defaultSharedPreferences().edit().clear().commit();
    }

    @Test
    public void firstLaunchUpdatesContentFromServerAndOpensLanguage() throws Exception {
        File toursql = CalvazaManifest.getToursqlFileProvider().get();
        toursql.getParentFile().mkdirs();
        // Stale bytes at the database path show that the update overwrites an existing file rather
        // than skipping it.
        Files.write(toursql.toPath(), "stale".getBytes("UTF-8"));

        Intent first = TestApp.launch(app);

        assertEquals(ChooseLanguageActivity.class.getName(), first.getComponent().getClassName());
        // The expected bytes are the bundled database as merged into the build's assets.
        assertArrayEquals(Files.readAllBytes(new File("target/merged-assets/calvaza-ui/toursql.sqlite").toPath()),
                Files.readAllBytes(toursql.toPath()));
        assertTrue(ApplicationInjector.defaultSharedPreferences().getBoolean("app-has-been-launched", false));
    }

    @Test
    public void pausedAndResumedDuringTheUpdateOpensTheFirstScreenOnce() throws Exception {
        // Pausing and resuming while the update runs must not start the first screen twice.
        TestApp.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).pause().resume();

        assertEquals(ChooseLanguageActivity.class.getName(), TestApp.nextScreen(app).getComponent().getClassName());
        TestApp.settle();
        // Nothing else is started after settling.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondLaunchWithChosenLanguageOpensHome() throws Exception {
        // Both the launched flag and a locale are needed to skip the language choice.
        ApplicationInjector.defaultSharedPreferences().edit()
                .putBoolean("app-has-been-launched", true).putString("user-locale", "en_GB").commit();

        Intent first = TestApp.launch(app);

        assertEquals(TilesetActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(AndroidDataSerializer.isHomeTileset(first));
    }

    @Test
    public void launchWithoutChosenLanguageOpensLanguage() throws Exception {
        ApplicationInjector.defaultSharedPreferences().edit().putBoolean("app-has-been-launched", true).commit();

        assertEquals(ChooseLanguageActivity.class.getName(), TestApp.launch(app).getComponent().getClassName());
    }
}
