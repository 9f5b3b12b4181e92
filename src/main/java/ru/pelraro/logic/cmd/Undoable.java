package ru.pelraro.logic.cmd;

/**
 * Observed through UndoPreparedListener, which gets prepared, cancelled and run notices.
 */
public interface Undoable extends Observable<UndoPreparedListener> {

    void execute();                         //  Runs the undo action

    void flush();                           //  Forget about undo action or finalize operation

}
