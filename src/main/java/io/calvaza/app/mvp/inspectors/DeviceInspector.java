/*
 * Read-only queries about the device: its orientation and type, and whether Bluetooth, location
 * and the location permission are available.
 */
package io.calvaza.app.mvp.inspectors;

import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.bean.system.DeviceType;

import org.jetbrains.annotations.NotNull;

public interface DeviceInspector {

  @NotNull
  DeviceOrientation getOrientation();

  @NotNull
  DeviceType getType();

  boolean isBluetoothEnabled();

  boolean isLocationEnabled();

  boolean hasLocationPermission();
}
