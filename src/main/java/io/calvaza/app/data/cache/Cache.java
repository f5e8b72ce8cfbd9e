/*
 * Minimal key-value store contract: store, look up by key, and empty.
 */
package io.calvaza.app.data.cache;

public interface Cache<K, V> {

    void clear();

    void put(K key, V value);

    V get(K key);
}
