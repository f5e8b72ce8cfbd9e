/*
 * Builds an AndroidDeviceInspector from the application context, the system location manager and
 * the default Bluetooth adapter.
 */
package io.calvaza.app.injectors.system;

import android.bluetooth.BluetoothAdapter;
import android.location.LocationManager;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.inspectors.AndroidDeviceInspector;
import io.calvaza.app.mvp.inspectors.DeviceInspector;

import org.jetbrains.annotations.NotNull;

public class DeviceInspectorInjector {
    @NotNull
    public static DeviceInspector deviceInspector() {
        // getDefaultAdapter() returns null on devices without Bluetooth, so the inspector can
        // receive null there.
        return new AndroidDeviceInspector(ApplicationInjector.applicationContext(), locationManager(),
                BluetoothAdapter.getDefaultAdapter());
    }

    private static LocationManager locationManager() {
        // "location" is the value of Context.LOCATION_SERVICE, which is why the cast to
        // LocationManager holds.
        return (LocationManager) ApplicationInjector.applicationContext().getSystemService("location");
    }
}
