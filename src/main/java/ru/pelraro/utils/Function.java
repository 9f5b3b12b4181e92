/*
 * One-method callback that maps a P argument to an R result.
 */
package ru.pelraro.utils;

public interface Function<P, R> {
    R apply(P param);
}
