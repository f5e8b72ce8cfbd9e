/*
 * Marker: activities implementing it stop lock task mode when created.
 */
package io.calvaza.android.kiosk.activities;

public interface StoppingLockTask {
}
