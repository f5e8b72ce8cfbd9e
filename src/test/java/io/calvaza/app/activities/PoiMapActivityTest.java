/*
 * Exercises the city tour's map screen offline. The list's navigation button leads to the map
 * screen. A GPS fix is simulated and must show up in the user-location overlay. A tap on a POI
 * marker focuses it, and a tap on that POI's card opens its detail. Every step settles the main
 * looper before asserting, because each step's effects are posted rather than run at once.
 */
package io.calvaza.app.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.views.osm.OnlineOsmMapView;
import io.calvaza.android.map.views.osm.overlay.location.UserLocationOverlay;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.injectors.services.LocationServiceInjector;
import io.calvaza.app.services.location.DefaultGpsService;
import io.calvaza.app.utils.AndroidDataSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoiMapActivityTest {

    @Test
    public void exploreButtonShowsTheTourPoisAndTheUserOnTheOnlineMap() throws Exception {
        // Spinner selection as Android does it (Robolectric's default calls the listener even for -1).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Application app = TestApp.start();
        // startTour opens the city tour's list; its navigation button asks for the map screen.
        TestApp.startTour(app, "tour-city-en").get().findViewById(R.id.list_navigation_button).performClick();
        Intent intent = TestApp.nextScreen(app);
        // The intent is checked before opening, so a wrong screen fails here rather than at the
        // cast below.
        assertEquals(PoiMapActivity.class.getName(), intent.getComponent().getClassName());

        // No network for the map: osmdroid downloads no online tile while the device is offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PoiMapActivity map = (PoiMapActivity) TestApp.open(intent).get();
        TestApp.settle();
        // The wrapper hosts the concrete map view; the cast fails the test if the online map is
        // not the one shown.
        OnlineOsmMapView mapView = (OnlineOsmMapView) ((MapWrapperView) map.findViewById(R.id.poi_map_view)).getMapView();

        // Builds and starts the GPS service before the fix is simulated, so the service is running
        // when the location arrives.
        Robolectric.buildService(DefaultGpsService.class, LocationServiceInjector.gpsServiceIntent()).create().startCommand(0, 1);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        here.setAccuracy(5);
        // The fix is stamped with the current time, so it is a recent fix.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TestApp.settle();

        // Scans every overlay and keeps the last UserLocationOverlay found. If there is none, user
        // stays null and the assertions below throw NullPointerException.
        UserLocationOverlay user = null;
        for (Overlay overlay : mapView.getOverlays()) {
            if (overlay instanceof UserLocationOverlay) {
                user = (UserLocationOverlay) overlay;
            }
        }
        // The 1e-9 tolerance requires the overlay to report the simulated coordinates unchanged.
        assertEquals(48.85, user.getMyLocation().getLatitude(), 1e-9);
        assertEquals(2.35, user.getMyLocation().getLongitude(), 1e-9);

        // A tap on the marker of the second POI focuses it; a tap on its card opens its detail.
        Point marker = mapView.getProjection().toPixels(new GeoPoint(48.8572, 2.3531), null);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a tap. The tap lands 5 px above the
        // projected point.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, marker.x, marker.y - 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, marker.x, marker.y - 5, 0));
        TestApp.settle();
        assertTrue(mapView.hasMarkerFocused());
        RecyclerView pager = map.findViewById(R.id.poi_map_pager);
        // Adapter position 1 is the second POI's card, the same POI whose marker was just focused.
        pager.getLayoutManager().findViewByPosition(1).performClick();
        Intent detail = TestApp.nextScreen(app);
        // The card click yields a detail intent for the second city POI.
        assertEquals("poi-city-2-en", AndroidDataSerializer.poiIdFrom(detail));
    }
}
