package ru.pelraro.utils.safeutils;

/**
 * Maps a value to a result.
 */
public interface Handler<P, R> {
    /**
     * @return - value that will be returned to caller method.
     */
    R call(P exception);
}
