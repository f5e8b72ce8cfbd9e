/*
 * Covers the path from a started tour to a POI notification for both GPS and beacons. Starting the
 * service only records an intent on the shadow application, so each test finds that intent with
 * nextService and then builds and starts the service itself. Positions are fed through the
 * LocationManager shadow by fix, beacons by calling the beacon service's ranging callback
 * directly, and TestApp.settle lets the rules run before the list activity is checked for a toast
 * or an alert view.
 */
package io.calvaza.app.services.location;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.injectors.services.LocationServiceInjector;
import io.calvaza.app.utils.AndroidDataSerializer;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tour start (the rules' startGps/startBeaconDetection) starts both services; a fix inside a
 * POI's area or a beacon near a POI reaches the rules, which notify that POI (a toast, or the alert
 * for a POI tagged alert).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServicesTest {

    @Test
    public void fixInsideAPoiAreaShowsItsNotificationAndATapOpensThePoi() throws Exception {
        Application app = TestApp.start();
        Activity list = TestApp.startTour(app, "tour-city-en").get();
        // The tour start must have asked for the GPS service through the same component the
        // injector names.
        assertEquals(LocationServiceInjector.gpsServiceIntent().getComponent(), nextService(app, DefaultGpsService.class));
        // Building the service by hand is what makes it request locations; startCommand uses flags
        // 0 and start id 1.
        Robolectric.buildService(DefaultGpsService.class, LocationServiceInjector.gpsServiceIntent()).create().startCommand(0, 1);

        // A fix outside every POI area adds no notification view to the list screen.
        fix(app, 48.80, 2.30); // far from every POI
        assertNull(list.findViewById(R.id.poi_content));
        fix(app, 48.8567, 2.3523); // 15 m from the town hall (area radius 30 m)
        TextView toast = list.findViewById(R.id.poi_content);
        assertTrue(toast.getText().toString(), toast.getText().toString().contains("Town hall"));

        ((View) toast.getParent()).performClick();
        Intent detail = TestApp.nextScreen(app);
        assertEquals("poi-city-1-en", AndroidDataSerializer.poiIdFrom(detail));
    }

    @Test
    public void fixInsideTheAreaOfAPoiTaggedAlertShowsTheAlert() throws Exception {
        Application app = TestApp.start();
        Activity list = TestApp.startTour(app, "tour-park-en").get();
        nextService(app, DefaultGpsService.class);
        Robolectric.buildService(DefaultGpsService.class, LocationServiceInjector.gpsServiceIntent()).create().startCommand(0, 1);

        fix(app, 48.8619, 2.3380); // 14 m from the fountain, tagged alert (area radius 30 m)
        // For a POI tagged alert the alert view appears and no toast is added.
        assertNotNull(list.findViewById(R.id.message_background));
        assertNull(list.findViewById(R.id.poi_content));
    }

    @Test
    public void beaconNearAPoiShowsItsNotification() throws Exception {
        Application app = TestApp.start();
        Activity list = TestApp.startTour(app, "tour-city-en").get();
        assertEquals(LocationServiceInjector.beaconServiceIntent().getComponent(), nextService(app, DefaultBeaconService.class));
        // Bluetooth LE support is declared before the service is created so that it starts
        // ranging.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        DefaultBeaconService service = Robolectric.buildService(DefaultBeaconService.class,
                LocationServiceInjector.beaconServiceIntent()).create().startCommand(0, 1).get();
        assertTrue(BeaconManager.getInstanceForApplication(app).getRangedRegions().contains(DefaultBeaconService.ALL_BEACONS_REGION));

        // The ranging callback is called directly with one beacon; RSSI equal to the TX power,
        // which is calibrated at one metre, puts the beacon about a metre away.
        service.didRangeBeaconsInRegion(Collections.singletonList(new Beacon.Builder()
                .setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("100").setId3("1").setRssi(-59).setTxPower(-59).build()),
                DefaultBeaconService.ALL_BEACONS_REGION);
        TestApp.settle();
        TextView toast = list.findViewById(R.id.poi_content);
        assertTrue(toast.getText().toString(), toast.getText().toString().contains("Covered market"));
    }

    /**
     * Takes started-service intents off the shadow queue until one names the given class and
     * returns its component, or null when the queue runs out; intents skipped on the way are
     * consumed and not seen by later calls.
     */
    private static android.content.ComponentName nextService(Application app, Class<?> service) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(service.getName())) {
                return started.getComponent();
            }
        }
        return null;
    }

    private static void fix(Application app, double latitude, double longitude) throws InterruptedException {
        // Advancing the clock first makes the service's next periodic request due, so the
        // simulated fix reaches a listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the service asks for a fix every 3 s
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        // Wall-clock and elapsed-realtime stamps are both set to now so the fix reads as current.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Lets the rules engine handle the new position before the caller checks the screen.
        TestApp.settle();
    }
}
