/*
 * Keeps Detachable objects in an in-memory map so a caller can hand over an integer key and later
 * take the object back with restore. register and restore both work on the map only while holding
 * one ReentrantLock. Each entry records when it was registered, and entries older than ttl are
 * dropped only when a restore misses.
 */
package ru.pelraro.util;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.logic.content.Detachable;
import ru.pelraro.utils.Locator;

public class DetachableRegistryImpl implements DetachableRegistry {
    /**
     * Ten seconds in milliseconds, that is 10000.
     */
    private static final long defaultTtl = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS);

    private long ttl = defaultTtl;
    private final Map<Integer, StampedEntry> entries = new HashMap<>();
    private final Lock lock = new ReentrantLock();

    /**
     * Drops entries whose age is strictly greater than ttl. With ttl 10000, an entry stamped at
     * 1000 is kept at 11000 and removed at 11001. The caller must hold lock, as restore does.
     */
    private void removeExpired() {
        final long currenTimestamp = System.currentTimeMillis();
        final Iterator<Map.Entry<Integer, StampedEntry>> it =  entries.entrySet().iterator();

        while(it.hasNext()) {
            final Map.Entry<Integer, StampedEntry> entry = it.next();

            if (currenTimestamp - entry.getValue().getTimestamp() > ttl) {
                it.remove();
            }
        }
    }

    public static DetachableRegistry from(Context context) {
        return Locator.from(context).locate(DetachableRegistry.class);
    }

    @Override
    public Integer register(Detachable<?> detachable) {
        lock.lock();
        try {
            // The key is the object's hashCode, so registering a second object with the same hash
            // replaces the first entry.
            final int key = detachable.hashCode();
            entries.put(key, new StampedEntry(detachable));

            return key;
        } finally {
            lock.unlock();
        }
    }

    void setTTL(long ttl){
        this.ttl = ttl;
    }

    @Override
    public @Nullable Detachable<?> restore(Integer key) {
        lock.lock();
        try {
            Detachable<?> result = null;

            // A hit is removed and returned even when it is older than ttl, so a key restores at
            // most once.
            if (entries.containsKey(key)) {
                result = entries.remove(key).getDetachable();
            } else {
                // only purge stale entries when the key was not found
                removeExpired();
            }

            return result;
        } finally {
            lock.unlock();
        }
    }

    private static class StampedEntry {
        private final Detachable detachable;
        private final long timestamp;

        public Detachable getDetachable() {
            return detachable;
        }

        public long getTimestamp() {
            return timestamp;
        }

        private StampedEntry(Detachable detachable) {
            this.detachable = detachable;
            timestamp = System.currentTimeMillis();
        }
    }
}
