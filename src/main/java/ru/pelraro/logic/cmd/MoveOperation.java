/*
 * Exposes the ids of the messages that a move acts on, as an array.
 */
package ru.pelraro.logic.cmd;

public interface MoveOperation {

    String[] getMessageIds();
}
