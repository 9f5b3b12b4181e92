/*
 * Registry of one IndexHolder per class. getHolder gives null for a class with no holder, and a
 * second putHolder for the same class replaces the first.
 */
package ru.pelraro.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IndexManager {

    private Map<Class, IndexHolder> holders = new ConcurrentHashMap<>();

    public IndexHolder getHolder(Class clazz) {
        return holders.get(clazz);
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so both arguments must be non-null.
     */
    public void putHolder(Class clazz, IndexHolder holder) {
        holders.put(clazz, holder);
    }

}
