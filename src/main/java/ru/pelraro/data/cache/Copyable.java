package ru.pelraro.data.cache;

/**
 * A value that the caches can copy, so a cached instance is never handed out for changing.
 */
public interface Copyable<T> {

    T copy();
}
