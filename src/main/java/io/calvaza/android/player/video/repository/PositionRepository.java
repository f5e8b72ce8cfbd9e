/*
 * Contract for saving, reading and clearing playback positions keyed by string, with a default
 * returned when nothing is saved.
 */
package io.calvaza.android.player.video.repository;

import android.support.annotation.NonNull;

public interface PositionRepository {

    void savePosition(@NonNull String key, long position);

    long getSavedPosition(@NonNull String key, long defaultPosition);

    void clearAll();
}
