/*
 * Walks the French city tour's detail screen. It checks the title, cover pager and audio player,
 * then saves the tour. It downloads the tour's assets from the local content server and starts the
 * tour. The static helper bindAudioPlayer is shared with other tests: the screens that bind the
 * audio player need the service's binder registered on the application beforehand.
 */
package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.SavedTourRepositoryInjector;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.views.media.AssetImagePager;

import static io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory.selectTourEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TourDetailActivityTest {

    /** Detail of the French city tour: text, cover, audio, save for offline, download from the content server, start. */
    @Test
    public void showsTheTourSavesItDownloadsItsAssetsAndStartsIt() throws Exception {
        Application app = TestApp.start();
        // Registers the player's binder before any screen binds to it; the detail screen shows an
        // audio player.
        bindAudioPlayer(app);
        // Lets the tour be saved, so the save switch below has an effect.
        AndroidPreferencesInjector.preferences().setBoolean(Preferences.KEY_CAN_SAVE_TOUR, true);
        // French is chosen so that the French tour and its texts are shown.
        TestApp.chooseLanguage(app, "fr_FR");
        RulesEngineInjector.rulesEngine().send(selectTourEvent("tour-city-fr"));
        // nextScreen yields the intent the rules engine started for the select event.
        Activity detail = TestApp.open(TestApp.nextScreen(app)).get();
        TestApp.settle();

        assertEquals("Balade en ville", ((TextView) detail.findViewById(R.id.tour_title)).getText().toString());
        assertEquals(1, ((AssetImagePager) detail.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(detail.findViewById(R.id.audio_player).isShown());
        detail.findViewById(R.id.tour_save_switch).performClick();
        assertTrue(SavedTourRepositoryInjector.savedTourRepository().isSaved("tour-city-fr"));

        // A translation of 0 means the download bar is in place before the download.
        assertEquals(0f, detail.findViewById(R.id.tour_download_wrapper).getTranslationY(), 0f);
        // The label includes the total size of the assets to download.
        assertEquals("Télécharger (10 KB)", ((TextView) detail.findViewById(R.id.tour_download_label)).getText().toString());
        detail.findViewById(R.id.tour_download_label).performClick();
        TestApp.settle();
        // Once the download settles, the start bar is in place instead.
        assertEquals(0f, detail.findViewById(R.id.tour_start_wrapper).getTranslationY(), 0f);
        // toBlocking waits for the single result; an empty list means nothing is left to update.
        assertTrue(CalvazaData.toursqlManager().checkForTourUpdates("tour-city-fr").toBlocking().value().isEmpty());

        detail.findViewById(R.id.tour_start_label).performClick();
        Intent poiList = TestApp.nextScreen(app);
        assertEquals(PoiListActivity.class.getName(), poiList.getComponent().getClassName());
        // Starting passes the tour id in the rules engine's TOUR_ID extra.
        assertEquals("tour-city-fr", poiList.getStringExtra("io.calvaza.android.rulesengine.intent.extra.TOUR_ID"));
    }

    /** Binding to the audio player hands over the player service's own binder, as Android does. */
    public static MainAudioPlayerService bindAudioPlayer(Application app) {
        // The intent is explicit; its component is what the shadow matches against later
        // bindService calls.
        Intent intent = new Intent(app, MainAudioPlayerService.class);
        // create runs onCreate before onBind is asked for the binder.
        MainAudioPlayerService service = Robolectric.buildService(MainAudioPlayerService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        // Returned for callers that drive the player; the callers shown ignore it.
        return service;
    }
}
