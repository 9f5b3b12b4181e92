/*
 * An object whose pending or running work can be called off with cancel.
 */
package ru.pelraro.mailbox.cmd;

public interface Cancelable {
    void cancel();
}
