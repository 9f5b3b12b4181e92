/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.pelraro.data.cmd.database.threads.move;

public abstract class MoveThreadsCommandBase {
}
