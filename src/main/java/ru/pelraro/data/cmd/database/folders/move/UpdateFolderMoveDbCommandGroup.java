/*
 * Runs a folder move in two stages while the original cache is locked. An
 * UpdateFolderThreadsMoveDbCmd runs first; if it does not fail, an UpdateFolderMoveDbCmd is added
 * to the group after it. Undo data from both stages is merged into one UndoHolderContainer, and
 * the group's result becomes a response that carries only the merged undo holder. A failed first
 * stage clears the queued commands and reports only its error.
 */
package ru.pelraro.data.cmd.database.folders.move;

import android.content.Context;

import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.folders.UndoHolderContainer;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

public class UpdateFolderMoveDbCommandGroup extends CommandGroup {

    private final Context context;
    private final DoubledObjectCache originalCache;
    private final UndoHolderContainer undoHolder;
    private final UpdateFolderMoveParams params;

    /**
     * Only the threads stage is queued here; the message stage is added once the threads stage
     * returns.
     */
    public UpdateFolderMoveDbCommandGroup(Context context, MailboxContext mailboxContext, UpdateFolderMoveParams params) {
        undoHolder = new UndoHolderContainer(context);
        this.context = context;
        this.params = params;
        originalCache = CommonDataManager.from(context).getOriginalCache();
        addCommand(new UpdateFolderThreadsMoveDbCmd(context, mailboxContext, params.getFolderInfoList(), params.getTimestamp()));
    }

    @Override
    protected Object onExecute(ExecutorSelector selector) {
        try {
            originalCache.lock();
            return super.onExecute(selector);
        } finally {
            originalCache.unlock();
        }
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);

        if (command instanceof UpdateFolderThreadsMoveDbCmd) {
            // A result that is not a CommonResponse counts as success: no undo data is imported,
            // but the second stage is still added.
            AsyncDbHandler.CommonResponse response = result instanceof AsyncDbHandler.CommonResponse
                    ? (AsyncDbHandler.CommonResponse) result : null;
            if (response != null && response.isFailed()) {
                // Clears the queued commands and replaces the result with one that carries only
                // the error, so the first stage's undo data is dropped.
                removeAllCommands();
                response = new AsyncDbHandler.CommonResponse<>(response.getError());
                setResult(response);
                return response;
            }

            if (response != null) {
                undoHolder.importUndoHolder(response);
            }
            ReferenceRepoFactory referenceRepoFactory = ReferenceTableStateKeeper.from(context).getReferenceRepoFactory();
            addCommand(new UpdateFolderMoveDbCmd(context, params, referenceRepoFactory));
            return result;
        }

        if (command instanceof UpdateFolderMoveDbCmd) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;

            undoHolder.importUndoHolder(response);

            // The final response carries the merged undo holder only, not the stage's row count.
            response = new AsyncDbHandler.CommonResponse<>(undoHolder.getUndoHolder());

            setResult(response);
            return response;
        }

        return result;
    }
}
