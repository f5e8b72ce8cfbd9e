/*
 * Forwards each plug or unplug event to a fixed list of listeners, calling them in the order they
 * were passed to the constructor.
 */
package io.calvaza.android.kiosk.listeners.device;

import android.support.annotation.NonNull;

import io.calvaza.android.kiosk.listeners.KioskDeviceListener;

import java.util.Arrays;
import java.util.List;

public class CompositeKioskDeviceListener implements KioskDeviceListener {

  @NonNull
  private final List<KioskDeviceListener> listeners;

  public CompositeKioskDeviceListener(@NonNull KioskDeviceListener... listeners) {
    // Arrays.asList wraps the given array as a fixed-size list, so listeners cannot be added or
    // removed after construction.
    this.listeners = Arrays.asList(listeners);
  }

  public static KioskDeviceListener compositeKioskDeviceListener(@NonNull KioskDeviceListener... listeners) {
    return new CompositeKioskDeviceListener(listeners);
  }

  @Override
  public void onDevicePlugged() {
    // A listener that throws ends the loop, so listeners after it miss that event.
    for (KioskDeviceListener listener : listeners)
      listener.onDevicePlugged();
  }

  @Override
  public void onDeviceUnplugged() {
    for (KioskDeviceListener listener : listeners)
      listener.onDeviceUnplugged();
  }
}
