/*
 * Answers DeviceInspector queries from live Android state. Orientation and size class come from
 * the context's current configuration, read anew on each call. Bluetooth and location come from
 * the injected adapter and manager, and the permission check goes through PermissionUtils. Nothing
 * is cached, so results follow changes such as a rotation or a radio being switched on or off.
 */
package io.calvaza.app.inspectors;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.location.LocationManager;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.bean.system.DeviceType;
import io.calvaza.app.mvp.inspectors.DeviceInspector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the device state from the context's configuration and the location and Bluetooth services;
 * the Bluetooth adapter is null on devices without Bluetooth.
 */
public class AndroidDeviceInspector implements DeviceInspector {

    @NotNull
    private final Context context;
    @NotNull
    private final LocationManager locationManager;
    @Nullable
    private final BluetoothAdapter bluetoothAdapter;

    /**
     * A null bluetoothAdapter is accepted, and isBluetoothEnabled then always reports false.
     */
    public AndroidDeviceInspector(@NotNull Context context, @NotNull LocationManager locationManager, @Nullable BluetoothAdapter bluetoothAdapter) {
        this.context = context;
        this.locationManager = locationManager;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    @NotNull
    @Override
    public DeviceOrientation getOrientation() {
        // Any orientation other than landscape, undefined included, is reported as portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? DeviceOrientation.LANDSCAPE : DeviceOrientation.PORTRAIT;
    }

    @NotNull
    @Override
    public DeviceType getType() {
        // The mask keeps only the size bits of screenLayout, so a large screen with other layout
        // bits set still maps to TABLET. Small, normal and undefined sizes fall through to PHONE.
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return DeviceType.LARGE_TABLET;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return DeviceType.TABLET;
            default:
                return DeviceType.PHONE;
        }
    }

    @Override
    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Either the GPS or the network provider is enough.
     */
    @Override
    public boolean isLocationEnabled() {
        // Short-circuits: the network provider is only queried when GPS is off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public boolean hasLocationPermission() {
        // Only fine location is checked, so a device granted just coarse location reports no
        // permission.
        return !PermissionUtils.hasNotPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
