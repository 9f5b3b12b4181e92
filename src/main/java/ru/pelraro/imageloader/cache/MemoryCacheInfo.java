package ru.pelraro.imageloader.cache;

/**
 * The size of the image memory cache, which the gallery divides among its columns.
 */
public interface MemoryCacheInfo {

    long getMemorySize();
}
