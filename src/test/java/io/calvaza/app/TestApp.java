package io.calvaza.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import contentserver.ContentServer;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.app.activities.TourDetailActivityTest;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.services.audio.MainAudioPlayerService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as Android would: the content server stand-in at the manifest's
 * urlbase, the application from the manifest with the permissions a user grants, screens built
 * from the intents the app starts, the main looper and its clock moving with real time while the
 * app's background work runs.
 */
public final class TestApp {

    /**
     * The content server appends the statistics it receives here; tests read only what was added
     * after a length they note.
     */
    public static final File STATISTICS = new File("target/statistics-received.csv");

    private TestApp() {
    }

    /** Starts the content server once per test run and grants the manifest's permissions. */
    public static Application start() throws Exception {
        // A JVM-wide flag: each Robolectric sandbox (another @Config or graphics mode) loads this class anew.
        if (System.getProperty("calvaza.contentServer") == null) {
            // Arguments: assets folder, port 8765 (the port the tests' URLs use) and the
            // statistics file.
            ContentServer.main(new String[]{"target/merged-assets/calvaza-ui", "8765", STATISTICS.getPath()});
            // Set only after main returns, so a start that throws leaves the flag unset and the
            // next call tries again.
            System.setProperty("calvaza.contentServer", "started");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted up front, so no screen waits on a
        // permission prompt.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        return app;
    }

    /**
     * Launches the app, opens the language screen (the first screen, or through its link when an
     * earlier test of this run chose a language already), taps the locale's flag and returns the
     * intent of the screen the rules open next.
     */
    public static Intent chooseLanguage(Application app, String locale) throws Exception {
        Intent screen = launch(app);
        // The language screen opens first only until a language has been chosen in this run; after
        // that, a link event opens it.
        if (!screen.getComponent().getClassName().endsWith(".ChooseLanguageActivity")) {
            RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/language"));
            screen = nextScreen(app);
        }
        // Flags are found by the locale string as their tag inside language_wrapper.
        open(screen).get().findViewById(R.id.language_wrapper).findViewWithTag(locale).performClick();
        return nextScreen(app);
    }

    /**
     * Chooses English, opens the tour's detail screen from the rules, taps start and opens the
     * POI list the rules open.
     */
    public static ActivityController<? extends Activity> startTour(Application app, String tourId) throws Exception {
        chooseLanguage(app, "en_GB");
        RulesEngineInjector.rulesEngine().send(TourEventFactory.selectTourEvent(tourId));
        TourDetailActivityTest.bindAudioPlayer(app);
        open(nextScreen(app)).get().findViewById(R.id.tour_start_label).performClick();
        return open(nextScreen(app));
    }

    /** Builds, starts and resumes the activity that the intent names. */
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // setup() creates, starts and resumes the activity and makes it visible.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Starts the launcher activity and returns the intent of the first screen the rules open. */
    public static Intent launch(Application app) throws Exception {
        // The launcher's own controller is not kept; only the screen the rules open next matters.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return nextScreen(app);
    }

    /** Waits (up to 8 s) for the next activity the app starts, the screen settled; null if none. */
    public static Intent nextScreen(Application app) throws InterruptedException {
        // Waits at most 8 s; each step moves the looper clock and real time by 50 ms. The screen
        // is then settled even when none started, and null is returned.
        long end = System.currentTimeMillis() + 8000;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            idle(50);
        }
        settle();
        return next;
    }

    /**
     * Binds the audio player service as the system would, then walks Home -> TourDetail -> PoiList
     * in the language given (not the first launch) and selects the POI through the rules; returns
     * the intent of the POI screen the rules open (each previous screen paused and stopped).
     */
    public static Intent poiScreen(Application app, String language, String tourId, String poiId) throws Exception {
        // Binding to the player then hands out the binder of a service that has been created, as
        // the system would after starting it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainAudioPlayerService.class),
                Robolectric.setupService(MainAudioPlayerService.class).onBind(null));
        // Cleared, then marked as already launched with the given language, so the launch skips
        // the first-launch path.
        ApplicationInjector.defaultSharedPreferences().edit().clear()
                .putBoolean("app-has-been-launched", true).putString("user-locale", language).commit();
        ActivityController<? extends Activity> screen = open(launch(app));
        RulesEngineInjector.rulesEngine().send(TourEventFactory.selectTourEvent(tourId));
        Intent next = nextScreen(app);
        // Each screen is paused and stopped once the next has been started, as Android does when
        // it is covered.
        screen.pause().stop();
        screen = open(next);
        RulesEngineInjector.rulesEngine().send(TourEventFactory.startTourEvent(tourId));
        next = nextScreen(app);
        screen.pause().stop();
        screen = open(next);
        RulesEngineInjector.rulesEngine().send(StopEventFactory.selectListStopEvent(poiId));
        next = nextScreen(app);
        screen.pause().stop();
        return next;
    }

    /** Lets the main looper and background work run for a second. */
    public static void settle() throws InterruptedException {
        // 20 × 50 ms = one second of both looper time and real time.
        for (int i = 0; i < 20; i++) {
            idle(50);
        }
    }

    private static void idle(long millis) throws InterruptedException {
        // Both clocks must move: the looper runs its delayed tasks, and the sleep gives the app's
        // background threads real time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }
}
