/*
 * Merges undo entries from several command responses into one PersistentUndoHolder created from
 * the context. Callers pass each response to importUndoHolder and read the merged holder back
 * through getUndoHolder.
 */
package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.PersistentUndoHolder;
import ru.pelraro.data.cmd.database.TableUndoInfo;
import ru.pelraro.data.cmd.database.UndoHolder;

public class UndoHolderContainer {

    private final UndoHolder undoHolder;

    public UndoHolderContainer(Context context) {
        undoHolder = new PersistentUndoHolder(context);
    }


    public UndoHolder getUndoHolder() {
        return undoHolder;
    }

    public void importUndoHolder(AsyncDbHandler.CommonResponse<?, ?> commonResponse) {
        // A null response, or a response without undo data, is ignored and adds nothing.
        if (commonResponse == null) {
            return;
        }
        final UndoHolder undo = commonResponse.getUndo();
        if (undo == null) {
            return;
        }
        UndoHolder.CloseableIterator closeableIterator = undo.openIterator(true);
        try {
            while (closeableIterator.hasNext()) {
                undoHolder.addTableInfo((TableUndoInfo) closeableIterator.next());
            }
            // Flushed once, after all entries of this response have been added.
            undoHolder.flush();
        } finally {
            // Closed in finally so the iterator is released even when adding an entry throws.
            closeableIterator.close();
        }
    }
}
