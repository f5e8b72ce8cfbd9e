/*
 * Keeps cache entries in a plain HashMap that lives as long as this instance.
 */
package io.calvaza.app.data.cache;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class InMemoryCache<K, V> implements Cache<K, V> {

    @NonNull
    private final Map<K, V> cache;

    public InMemoryCache() {
        cache = new HashMap<>();
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public void put(K key, V value) {
        cache.put(key, value);
    }

    @Override
    public V get(K key) {
        // Returns null both for an absent key and for a key stored with a null value.
        return cache.get(key);
    }
}
