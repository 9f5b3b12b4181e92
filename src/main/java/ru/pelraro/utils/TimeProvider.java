package ru.pelraro.utils;

/**
 * Source of the current wall-clock time, replaceable in tests.
 */
public interface TimeProvider {
    long getCurrentTimeMillis();
}
