/*
 * Checks which navigations make the app send the stop action to the audio player service. The test
 * opens screens through rules-engine events one after another. After each screen, stopSent drains
 * the application's queue of started services to tell whether a stop went out. Opening the same
 * tour or POI again sends no stop; opening a different screen does.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.app.TestApp;
import io.calvaza.app.activities.TourDetailActivityTest;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;

import static io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory.selectTourEvent;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Which screens the app opens stop the audio player. */
@RunWith(RobolectricTestRunner.class)
public class StoppingAudioPlayerLifecycleCallbackTest {

    @Test
    public void theSameTourOrPoiShownAgainKeepsTheAudioAnyOtherScreenStopsIt() throws Exception {
        Application app = TestApp.start();
        // Registers the player's binder so the detail screens can bind to it.
        TourDetailActivityTest.bindAudioPlayer(app);
        TestApp.chooseLanguage(app, "fr_FR");
        // Drains the services started during startup, so each later call sees only what the next
        // screen started.
        stopSent(app);

        RulesEngineInjector.rulesEngine().send(selectTourEvent("tour-city-fr"));
        TestApp.open(TestApp.nextScreen(app));
        // The first tour detail sends a stop.
        assertTrue(stopSent(app));
        RulesEngineInjector.rulesEngine().send(selectTourEvent("tour-city-fr"));
        TestApp.open(TestApp.nextScreen(app));
        // The same tour shown again sends none.
        assertFalse(stopSent(app));

        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/poi?id=poi-city-1-fr"));
        TestApp.open(TestApp.nextScreen(app));
        // Moving from the tour detail to a POI screen sends a stop.
        assertTrue(stopSent(app));
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/poi?id=poi-city-1-fr"));
        TestApp.open(TestApp.nextScreen(app));
        assertFalse(stopSent(app));

        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/tourlist"));
        TestApp.open(TestApp.nextScreen(app));
        // Moving to the tour list sends a stop too.
        assertTrue(stopSent(app));
    }

    /** Whether the app asked the audio player to stop since the last call. */
    private static boolean stopSent(Application app) {
        // stop is or-ed rather than returned early, so the loop empties the queue and leaves
        // nothing to leak into the next call.
        boolean stop = false;
        Intent started;
        // Each getNextStartedService call removes one intent from the shadow's queue until it
        // returns null.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            stop |= AudioPlayerService.ACTION_STOP.equals(started.getAction());
        }
        return stop;
    }
}
