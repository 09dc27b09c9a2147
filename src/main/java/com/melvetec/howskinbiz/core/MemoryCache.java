/*
 * Process-wide LRU cache. sizeOf is not overridden, so the limit of 4 * 1024 * 1024 counts
 * entries, not bytes.
 */
package com.melvetec.howskinbiz.core;

import android.util.LruCache;

public class MemoryCache {

    private static LruCache<Object, Object> cache = new LruCache<>(4 * 1024 * 1024);


    public static void put(Object key, Object value) {
        cache.put(key, value);
    }

    public static Object get(Object key) {
        return cache.get(key);
    }

    public static void clear() {
        cache.evictAll();
    }
}
