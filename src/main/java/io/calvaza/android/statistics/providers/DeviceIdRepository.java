/*
 * Supplies a non-null device identifier and lets callers discard it.
 */
package io.calvaza.android.statistics.providers;

import android.support.annotation.NonNull;

public interface DeviceIdRepository {
    @NonNull String deviceId();
    void clear();
}
