package io.calvaza.android.geolocation.beacon.manager;

import android.content.Context;
import android.os.Build;

/**
 * Factory used to build an BeaconManager instance depending of the current SDK version
 * Altbeacon library is only available for android 4.3 or upper, in other case the
 * application should not crash.
 */
public class AltBeaconManagerFactory {

    /**
     * Creates beacon manager instance depending on Android version
     * On Android versions older than 4.3 the returned beacon manager will do nothing.
     *
     * @param context application context used to retrieve application context
     * @return AltBeaconManager if android version is compatible otherwise a BeaconManager that do nothing
     */
    public static BeaconManager create(Context context) {
        // API level 18 is Android 4.3, the first version with the Bluetooth LE scanning the
        // library needs.
        if (Build.VERSION.SDK_INT >= 18) {
            return new AltBeaconManager(context);
        } else {
            // On older devices a no-op manager is returned, so callers need no version checks and
            // beacons are simply never reported.
            return BeaconManager.NO_OP;
        }
    }
}
