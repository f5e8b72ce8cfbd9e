/*
 * Hands out one shared in-memory cache from string keys to downloaded files, the same instance on
 * every call.
 */
package io.calvaza.app.injectors.data;

import io.calvaza.app.data.cache.Cache;
import io.calvaza.app.data.cache.InMemoryCache;

import java.io.File;

public class CacheInjector {
    private static InMemoryCache<String, File> stringFileMemoryCache = new InMemoryCache<>();

    public static Cache<String, File> tempDownloadedFileCache() {
        return stringFileMemoryCache;
    }
}
