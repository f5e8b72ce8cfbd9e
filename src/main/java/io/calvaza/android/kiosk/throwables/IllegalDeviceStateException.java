/*
 * Unchecked exception whose message always says the application has not been configured as device
 * owner.
 */
package io.calvaza.android.kiosk.throwables;

public class IllegalDeviceStateException extends IllegalStateException {

  public IllegalDeviceStateException() {
    super("application has not been configured as device owner...");
  }
}
