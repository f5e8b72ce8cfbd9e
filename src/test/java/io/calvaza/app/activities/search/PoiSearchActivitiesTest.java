/*
 * Covers the POI search screens inside a started tour: text search, numeric keypad, and QR
 * scanner. openSearch starts the app, opens the French city tour's detail, starts the tour, and
 * then sends the search link, so the search runs with that tour as the current one.
 * assertPoiOpened checks that the next screen is a POI detail for that tour. The QR test starts
 * the park walk instead.
 */
package io.calvaza.app.activities.search;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.activities.BrowserActivity;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.activities.TourDetailActivityTest;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.camera.QrCodeCameraView;
import io.calvaza.app.views.poi.recyclerview.AbsPoiRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PoiSearchActivitiesTest {

    /**
     * Set by openSearch or by the QR test; assertPoiOpened and the error test read the next screen
     * from it.
     */
    private Application app;

    /** The city tour started from its detail screen, then the search screen of the link. */
    private Activity openSearch(String link) throws Exception {
        app = TestApp.start();
        TestApp.open(TestApp.launch(app));
        RulesEngineInjector.rulesEngine().send(TourEventFactory.selectTourEvent("tour-city-fr"));
        // The detail screen about to open binds the audio player, so the binder is registered
        // first.
        TourDetailActivityTest.bindAudioPlayer(app);
        TestApp.open(TestApp.nextScreen(app));
        // The start event opens the tour's POI list; the search link is sent from there.
        RulesEngineInjector.rulesEngine().send(TourEventFactory.startTourEvent("tour-city-fr"));
        TestApp.open(TestApp.nextScreen(app));
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(link));
        return TestApp.open(TestApp.nextScreen(app)).get();
    }

    private void assertPoiOpened(String poiId) throws Exception {
        Intent poi = TestApp.nextScreen(app);
        assertEquals(PoiDetailActivity.class.getName(), poi.getComponent().getClassName());
        assertEquals(poiId, AndroidDataSerializer.poiIdFrom(poi));
        assertEquals("tour-city-fr", AndroidDataSerializer.tourIdFrom(poi));
    }

    private static void type(Activity search, int... keys) {
        // Maps each digit to its key; only digits 0 to 3 are covered, and a higher digit throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3};
        for (int key : keys) {
            search.findViewById(ids[key]).performClick();
        }
        // Validate submits the digits clicked so far.
        search.findViewById(R.id.keyboard_validate).performClick();
    }

    @Test
    public void textSearchListsTheMatchingPoiAndOpensIt() throws Exception {
        Activity search = openSearch("calvaza://local/search:text");
        ((EditText) search.findViewById(R.id.search_text_input)).setText("cathédrale");
        TestApp.settle();
        AbsPoiRecyclerView results = search.findViewById(R.id.search_result);
        assertEquals(1, results.getAdapter().getItemCount());
        // The first laid-out row is the only result.
        results.getChildAt(0).performClick();
        assertPoiOpened("poi-city-3-fr");
    }

    @Test
    public void keypadNumberOpensThePoiOfThatIdentifier() throws Exception {
        Activity search = openSearch("calvaza://local/search:keyboard");
        // Keys 1, 0, 2 enter 102, the keypad identifier of the second city POI.
        type(search, 1, 0, 2);
        assertPoiOpened("poi-city-2-fr");
    }

    @Test
    public void keypadNumberOfAnotherTourOrNoneShowsTheError() throws Exception {
        Activity search = openSearch("calvaza://local/search:keyboard");
        // 201 is the park walk's first POI, as the QR test shows, so it is not in the current tour
        // and the error appears.
        type(search, 2, 0, 1);
        TestApp.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.error_view).getVisibility());
        // A long press on delete hides the error again.
        search.findViewById(R.id.keyboard_delete).performLongClick();
        assertEquals(View.INVISIBLE, search.findViewById(R.id.error_view).getVisibility());
        // 300 matches no POI and shows the error as well.
        type(search, 3, 0, 0);
        TestApp.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.error_view).getVisibility());
        // Neither error opened any screen.
        assertNull(TestApp.nextScreen(app));
    }

    @Test
    public void qrCodeTourSearchButtonOpensTheScannerWhoseCodeOpensItsPoiOrFollowsItsLink() throws Exception {
        app = TestApp.start();
        // the park walk's configuration (its tags) makes the QR code its main search
        TestApp.startTour(app, "tour-park-en").get().findViewById(R.id.header_search_button).performClick();
        Intent scanner = TestApp.nextScreen(app);
        assertEquals(PoiQrCodeSearchActivity.class.getName(), scanner.getComponent().getClassName());
        QrCodeCameraView camera = TestApp.open(scanner).get().findViewById(R.id.qr_camera_view);
        // Detections are fed straight to the view without a camera frame; code 201 opens the
        // park's first POI.
        camera.receiveDetections(detections("201"));
        Intent poi = TestApp.nextScreen(app);
        assertEquals(PoiDetailActivity.class.getName(), poi.getComponent().getClassName());
        assertEquals("poi-park-1-en", AndroidDataSerializer.poiIdFrom(poi));

        // A code that is a URL is followed as a link and opens the browser screen.
        camera.receiveDetections(detections("http://127.0.0.1:8765/settings.json"));
        Intent link = TestApp.nextScreen(app);
        assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());
    }

    /**
     * Wraps a single barcode at key 0. Only displayValue is set, and it carries the scanned text.
     */
    private static Detector.Detections<Barcode> detections(String value) {
        Barcode barcode = new Barcode();
        barcode.displayValue = value;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, barcode);
        return new Detector.Detections<>(items);
    }
}
