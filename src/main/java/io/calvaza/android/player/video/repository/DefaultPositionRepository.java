/*
 * Stores playback positions per key in a private SharedPreferences file, reading them back with a
 * caller-supplied default.
 */
package io.calvaza.android.player.video.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class DefaultPositionRepository implements PositionRepository {

    @NonNull private final SharedPreferences preferences;

    public DefaultPositionRepository(@NonNull Context context) {
        this.preferences = context.getSharedPreferences("video-positions", Context.MODE_PRIVATE);
    }

    @Override
    public void savePosition(@NonNull String key, long position) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after this call sees the new value.
        preferences.edit().putLong(key, position).apply();
    }

    @Override
    public long getSavedPosition(@NonNull String key, long defaultPosition) {
        return preferences.getLong(key, defaultPosition);
    }

    @Override
    public void clearAll() {
        // Removes every saved position in this preferences file, not only one key.
        preferences.edit().clear().apply();
    }
}
