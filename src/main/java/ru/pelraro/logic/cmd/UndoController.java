package ru.pelraro.logic.cmd;

/*
 This class tracks the current pending operation that can be undone
 */
public class UndoController {

    private Undoable pendingUndo;

    /**
     * Flushes the previous undo before storing the new one, so at most one stays pending.
     */
    public void setPendingUndo(Undoable undo) {
        if (pendingUndo != null) {
            pendingUndo.flush();
            pendingUndo = null;
        }
        pendingUndo = undo;
    }

}
