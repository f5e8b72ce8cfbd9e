/*
 * Robolectric tests of background tour updates. Setup starts the app with an active Wi-Fi network
 * and English chosen. Each test makes the app start UpdateService for a tour, then runs that
 * service with runUpdateService. Pending updates are counted through toursqlManager before and
 * after. A saved tour gets its updates applied, while an unsaved tour keeps all of its pending
 * updates. In both cases the service stops itself.
 */
package io.calvaza.app.updaters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.activities.TourDetailActivityTest;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.updaters.UpdatersInjector;
import io.calvaza.app.services.update.UpdateService;

import static io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory.selectTourEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background tour updates: the update service started for a tour, run against the content server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceDataUpdatersTest {

    private Application app;

    @Before
    public void startOnWifi() throws Exception {
        app = TestApp.start();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, the connectivity under which these tests expect
        // updates to run.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestApp.chooseLanguage(app, "en_GB");
    }

    @Test
    public void leavingASavedTourUpdatesItsAssetsInTheBackground() throws Exception {
        // Binds the audio player service, which the tour detail screen uses.
        TourDetailActivityTest.bindAudioPlayer(app);
        // Saving a tour is allowed only with this preference set, so the save switch below can
        // take effect.
        AndroidPreferencesInjector.preferences().setBoolean(Preferences.KEY_CAN_SAVE_TOUR, true);
        RulesEngineInjector.rulesEngine().send(selectTourEvent("tour-city-en"));
        ActivityController<? extends Activity> detail = TestApp.open(TestApp.nextScreen(app));
        // Marks the tour as saved, and pausing the screen then leaves it, which starts the
        // background update.
        detail.get().findViewById(R.id.tour_save_switch).performClick();
        detail.pause();

        // Four updates are pending before the service runs, and none remain afterwards.
        assertEquals(4, CalvazaData.toursqlManager().checkForTourUpdates("tour-city-en").toBlocking().value().size());
        UpdateService service = runUpdateService("tour-city-en");
        assertTrue(CalvazaData.toursqlManager().checkForTourUpdates("tour-city-en").toBlocking().value().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aTourNotSavedIsLeftAsItIs() throws Exception {
        // Requests an update directly for a tour that was never saved.
        UpdatersInjector.dataUpdaters().updateTour("tour-park-en");
        UpdateService service = runUpdateService("tour-park-en");
        // All seven pending updates remain, yet the service still stops itself.
        assertEquals(7, CalvazaData.toursqlManager().checkForTourUpdates("tour-park-en").toBlocking().value().size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Runs, as Android would, the update service the app started for this tour. */
    private UpdateService runUpdateService(String tourId) throws InterruptedException {
        // Uses the last recorded UpdateService start for this tour id. If there is none, the
        // service is built with a null intent.
        Intent update = null;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(UpdateService.class.getName())
                    && tourId.equals(started.getStringExtra(UpdateService.EXTRA_ITEM_ID))) {
                update = started;
            }
        }
        // The service is created and sent a start command with flags 0 and startId 1.
        UpdateService service = Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1).get();
        // Settles up to five times, stopping early once the service has stopped itself, so that a
        // service which never stops cannot loop forever.
        for (int i = 0; i < 5 && !shadowOf(service).isStoppedBySelf(); i++) {
            TestApp.settle();
        }
        return service;
    }

}
