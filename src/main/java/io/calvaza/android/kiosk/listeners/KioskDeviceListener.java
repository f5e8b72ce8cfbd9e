/*
 * Callback contract for device plug and unplug events; NO_OP implements both as empty methods.
 */
package io.calvaza.android.kiosk.listeners;

public interface KioskDeviceListener {

  KioskDeviceListener NO_OP = new KioskDeviceListener() {
    @Override public final void onDevicePlugged() {}
    @Override public final void onDeviceUnplugged() {}
  };

  void onDevicePlugged();
  void onDeviceUnplugged();
}
