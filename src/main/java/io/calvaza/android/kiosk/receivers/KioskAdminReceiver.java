/*
 * Device admin receiver with no overrides, so it keeps every inherited DeviceAdminReceiver
 * callback unchanged.
 */
package io.calvaza.android.kiosk.receivers;

import android.app.admin.DeviceAdminReceiver;

public class KioskAdminReceiver extends DeviceAdminReceiver {
}
