package ru.pelraro.imageloader;

/**
 * Sizes of the image caches, reported with an out-of-memory decode error.
 */
public interface CacheSizeInfo {

    long getMemoryCacheSize();

    int getCacheSize();
}
