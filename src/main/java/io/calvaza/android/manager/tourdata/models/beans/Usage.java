package io.calvaza.android.manager.tourdata.models.beans;

import android.support.annotation.NonNull;

/**
 * What an asset file is fetched for: MAP for map tiles, GLOBAL for everything else. The key names
 * the use in preference keys.
 */
public enum Usage {
    /**
     * These keys appear in preference keys, so renaming one leaves values stored under the old
     * name unread.
     */
    GLOBAL("global"),
    MAP("map");

    @NonNull
    private final String key;

    Usage(@NonNull String key) {
        this.key = key;
    }

    @NonNull
    public String key() {
        return key;
    }
}
