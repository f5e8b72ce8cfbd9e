/*
 * Abstraction for making the device vibrate for a given number of milliseconds.
 */
package io.calvaza.android.rulesengine.device;

public interface Vibrator {
    void vibrate(long milliseconds);
}
