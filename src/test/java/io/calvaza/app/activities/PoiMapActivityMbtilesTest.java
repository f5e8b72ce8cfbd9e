package io.calvaza.app.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.android.map.views.osm.MbtilesOsmMapView;
import io.calvaza.android.map.views.osm.OnlineOsmMapView;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.views.map.MapSelectorSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoiMapActivityMbtilesTest {

    /** The preferences outlive the test in this run: later tests start with no language chosen. */
    @After
    public void forgetTheChosenLanguage() {
        ApplicationInjector.defaultSharedPreferences().edit().clear().commit();
    }

    /**
     * The park walk has two maps: the online map first, then its MBTiles map (asset map-park), which
     * the selector opens from the file the content server serves, with the park POIs as markers.
     */
    @Test
    public void theSelectorSwitchesTheParkWalkFromTheOnlineMapToItsMbtilesMap() throws Exception {
        // Set before the map screen is created, so its spinner takes the real selection path the
        // dialog click below needs.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Application app = TestApp.start();
        TestApp.startTour(app, "tour-park-en").get().findViewById(R.id.list_navigation_button).performClick();
        Intent intent = TestApp.nextScreen(app);
        // No network for osmdroid's online tiles; the MBTiles file still comes from 127.0.0.1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PoiMapActivity map = (PoiMapActivity) TestApp.open(intent).get();
        TestApp.settle();
        MapWrapperView wrapper = map.findViewById(R.id.poi_map_view);
        // The online map, the first of the tour's two, is shown at start.
        assertTrue(wrapper.getMapView() instanceof OnlineOsmMapView);

        MapSelectorSpinner selector = map.findViewById(R.id.poi_map_selector);
        assertEquals(View.VISIBLE, selector.getVisibility());
        ((Spinner) selector.getChildAt(0)).performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, choices.getListView().getCount());
        // Item 1 is the MBTiles map, the second of the tour's maps.
        shadowOf(choices).clickOnItem(1);
        TestApp.settle();

        MbtilesOsmMapView mbtiles = (MbtilesOsmMapView) wrapper.getMapView();
        MapTileProviderBase tiles = mbtiles.getTileProvider();
        // The source only serves zooms 15 to 16, so the tile below must use one of them.
        assertEquals("mbtiles", tiles.getTileSource().name());
        assertEquals(15, tiles.getTileSource().getMinimumZoomLevel());
        assertEquals(16, tiles.getTileSource().getMaximumZoomLevel());
        // A tile of the file (zoom 16, column 33193, TMS row 42990) loads through the archive.
        long tile = MapTileIndex.getTileIndex(16, 33193, 22545);
        // The first call queues the load and may return null; after settle the tile is cached.
        tiles.getMapTile(tile);
        TestApp.settle();
        assertNotNull(tiles.getMapTile(tile));

        // The park POIs are its markers and its cards; a tap on the third marker focuses it.
        assertEquals(3, ((RecyclerView) map.findViewById(R.id.poi_map_pager)).getAdapter().getItemCount());
        // Screen point of the third park POI in the map's current projection.
        Point marker = mbtiles.getProjection().toPixels(new GeoPoint(48.8625, 2.3392), null);
        long now = SystemClock.uptimeMillis();
        // Touched 5 px above the point: by default osmdroid draws a marker above its bottom-centre
        // anchor, so the tap lands on the icon.
        mbtiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, marker.x, marker.y - 5, 0));
        // Down and up 50 ms apart at the same point read as a single tap.
        mbtiles.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, marker.x, marker.y - 5, 0));
        TestApp.settle();
        assertTrue(mbtiles.hasMarkerFocused());
    }
}
