package com.iflytek.elpmobile.framework.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers and screen state kept in memory for the life of the process, by key.
 */
public class ResponseCache {

    private static final ResponseCache INSTANCE = new ResponseCache();

    private final Map<String, Object> cache = new HashMap<String, Object>();

    public static ResponseCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        cache.put(key, value);
    }

    public synchronized Object get(String key) {
        return cache.get(key);
    }

    public synchronized void remove(String key) {
        cache.remove(key);
    }
}
