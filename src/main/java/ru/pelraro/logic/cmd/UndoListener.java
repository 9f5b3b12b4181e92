/*
 * Receives a notice when an undo starts, with its message and sound, and when it finishes.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.util.sound.Sound;

public interface UndoListener {

    void onUndoStarted(Undoable undoable, String message, Sound sound);

    void onUndoFinished();
}
