/*
 * Stores state for the script context: GPS and beacon-detection flags, read and set through
 * same-named overloads, and a nullable id of the loaded tour.
 */
package io.calvaza.android.rulesengine;

import android.support.annotation.Nullable;

public interface JsContextRepository {

    boolean isGpsStarted();
    boolean isBeaconDetectionStarted();

    @Nullable
    String getLoadedTourId();
    void setLoadedTourId(String tourId);

    void isGpsStarted(boolean started);
    void isBeaconDetectionStarted(boolean started);
}
