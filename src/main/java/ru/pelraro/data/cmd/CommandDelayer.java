/*
 * Declares start, which marks a moment, and waitUntilTimeout, which blocks until a delay measured
 * from that moment ends.
 */
package ru.pelraro.data.cmd;

public interface CommandDelayer {
    void start();
    boolean waitUntilTimeout();
}
