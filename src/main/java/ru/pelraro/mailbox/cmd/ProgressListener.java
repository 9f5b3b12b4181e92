/*
 * Single-method listener that receives progress values of type T, as registered with a
 * ProgressObservable.
 */
package ru.pelraro.mailbox.cmd;

public interface ProgressListener<T> {
    void updateProgress(T progress);
}
