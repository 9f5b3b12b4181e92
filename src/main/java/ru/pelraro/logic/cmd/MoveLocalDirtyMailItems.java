/*
 * Moves locally dirty messages out of a folder in two steps. The constructor queues a select of
 * dirty message ids in fromFolder. When that select finishes with ids, onExecuteCommand appends a
 * MoveMailMessageCommand for exactly those ids, so the move step exists only if there is something
 * to move.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectDirtyIdsInFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

class MoveLocalDirtyMailItems extends CommandGroup {
    private final Context context;
    private final ReferenceRepoFactory referenceRepoFactory;
    private final MailboxContext mailboxContext;

    public MoveLocalDirtyMailItems(Context context, MailboxContext contentProvider, long fromFolder) {
        this.context = context;
        this.mailboxContext = contentProvider;
        this.referenceRepoFactory = ReferenceTableStateKeeper.from(context).getReferenceRepoFactory();
        addCommand(new SelectDirtyIdsInFolder<>(this.context, new SelectDirtyIdsInFolder.Params<>(contentProvider, fromFolder, SelectDirtyIdsInFolder.IdType.MESSAGE_IDS)));
    }

    private Command createMoveCommand(Context context, MailboxContext contentProvider, final String[] messages) {
        // The first argument -1L reaches MoveMailMessageCommand as its folder id, so that command
        // skips its folder-existence check.
        return new MoveMailMessageCommand(context,
                contentProvider,
                referenceRepoFactory,
                -1L,
                4,
                messages
        );
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);
        // Only a finished, non-cancelled select with a non-null result can add the move step; the
        // move command's own result passes through unchanged.
        if (!command.isCancelled() && command instanceof SelectDirtyIdsInFolder && result != null) {
            AsyncDbHandler.CommonResponse<String[], ?> selectResult = (AsyncDbHandler.CommonResponse<String[], ?>) result;
            String[] idsForMove = (String[]) selectResult.getObj();
            // A null or empty id array adds no move command, and the group ends after the select.
            if (idsForMove != null && idsForMove.length > 0) {
                addCommand(createMoveCommand(context, mailboxContext, idsForMove));
            }
        }
        return result;
    }
}
