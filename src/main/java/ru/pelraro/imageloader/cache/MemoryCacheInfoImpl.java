/*
 * Answers MemoryCacheInfo with the maximum size of the Glide memory cache it is given, not with
 * the bytes it currently holds.
 */
package ru.pelraro.imageloader.cache;

import com.bumptech.glide.load.engine.cache.MemoryCache;

/**
 * Reads the size of Glide's memory cache.
 */
public class MemoryCacheInfoImpl implements MemoryCacheInfo {

    private final MemoryCache memoryCache;

    public MemoryCacheInfoImpl(MemoryCache memoryCache) {
        this.memoryCache = memoryCache;
    }

    @Override
    public long getMemorySize() {
        return memoryCache.getMaxSize();
    }
}
