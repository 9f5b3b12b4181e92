package ru.pelraro.utils.datastructures;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers one hash per key, to tell when the value under a key has changed.
 */
public class HashStorage<K> {

    private final Map<K, Integer> hashes = new HashMap<>();

    /**
     * Stores the hash and returns true when the key had no hash or a different one; returns false
     * when the same hash is already stored.
     */
    public synchronized boolean putIfHasNotEqualHash(K key, int hash) {
        Integer previous = hashes.put(key, hash);
        return previous == null || previous != hash;
    }
}
