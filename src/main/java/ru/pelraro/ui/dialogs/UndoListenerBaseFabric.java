/*
 * Chooses the undo listener for the folder that messages are moved into, naming each listener
 * after its action. Creating the listener is left to subclasses through getUndoLoggerListener, and
 * each action has its own getter that a subclass can override. The nested class gives listeners a
 * stored action name and empty undo callbacks.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.FolderMatcher;

public abstract class UndoListenerBaseFabric implements UndoListenerFabric {

    /**
     * Both undo callbacks do nothing, so a subclass overrides only the ones it needs and reads its
     * name through getAction.
     */
    public abstract static class UndoAnalyticLogAction implements UndoPreparedListener {

        private final String mAction;

        public UndoAnalyticLogAction(String action) {
            mAction = action;
        }

        protected String getAction() {
            return mAction;
        }

        @Override
        public void onUndoCancelled() {
        }

        @Override
        public void onUndoPrepared() {
        }
    }

    @Override
    public UndoPreparedListener getForFolder(long id) {
        // The checks run in a fixed order: -1, then spam, then 500009 or archive, then trash, and
        // any other id counts as a move. An id that matches several checks gets the first. For
        // example, -1 gives "DeleteFromBin" and an unmatched id gives "Move".
        if (id == -1L) {
            return getUndoDeleteFromBin();
        }
        if (FolderMatcher.isSpam(id)) {
            return getUndoSpam();
        }

        if (id == 500009L
                || FolderMatcher.isArchive(id)) {
            return getUndoArchive();
        }

        if (FolderMatcher.isTrash(id)) {
            return getUndoDelete();
        }
        return getUndoMove();
    }

    protected UndoPreparedListener getUndoMove() {
        return getUndoLoggerListener("Move");
    }

    protected UndoPreparedListener getUndoArchive() {
        return getUndoLoggerListener("Archive");
    }

    protected UndoPreparedListener getUndoSpam() {
        return getUndoLoggerListener("MarkSpam");
    }

    protected UndoPreparedListener getUndoDelete() {
        return getUndoLoggerListener("Delete");
    }

    protected UndoPreparedListener getUndoDeleteFromBin() {
        return getUndoLoggerListener("DeleteFromBin");
    }

    protected abstract UndoPreparedListener getUndoLoggerListener(String name);

    @Override
    public UndoPreparedListener getNotSpamListener() {
        return getUndoLoggerListener("MarkNotSpam");
    }
}
