/*
 * Moves messages between folders in the local database as a chain of subcommands. The chain is: an
 * optional check that the folder exists, the move update, an update of the folder's last message
 * id, and an optional removal of message content. onExecuteCommand watches each subcommand's
 * database response. A missing folder cancels the rest. Undo information from each successful
 * response is gathered into one persistent undo holder, and the command's result becomes OK
 * carrying that holder, or ERROR carrying the response's error.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Arrays;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.cmd.database.PersistentUndoHolder;
import ru.pelraro.data.cmd.database.RemoveMessageContentFromDbCommand;
import ru.pelraro.data.cmd.database.TableUndoInfo;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.data.cmd.database.UpdateFolderLastMessageId;
import ru.pelraro.data.cmd.database.UpdateMailMessageMove;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Log;

public class MoveMailMessageCommand extends AuthorizedCommandImpl {

    private static final Log logger = Log.getLog("MoveMailMessageCommand");
    /**
     * One holder gathers undo entries across all subcommands, so the final OK result carries every
     * undo entry collected so far.
     */
    private final UndoHolder undoHolder;
    /**
     * The value -1 turns off the folder-existence check; otherwise it is reported in
     * ERROR_FOLDER_NOT_EXIST.
     */
    private final long folderId;

    public MoveMailMessageCommand(Context context, MailboxContext contentProvider,
                                  ReferenceRepoFactory referenceRepoFactory,
                                  long to, int inboxMoveFolderIndicator, String[] messageIds) {
        // The target folder `to` is passed as the main constructor's from argument, and content
        // removal is off.
        this(context, contentProvider, to, messageIds,
                new UpdateMailMessageMove(context,
                        new UpdateMailMessageMove.Params(to, inboxMoveFolderIndicator, messageIds, MailboxContextUtil.getAccountInfo(contentProvider, CommonDataManager.from(context)), MailboxContextUtil.getFolderState(contentProvider)),
                        referenceRepoFactory), false
        );
    }

    public MoveMailMessageCommand(Context context, MailboxContext contentProvider, ReferenceRepoFactory referenceRepoFactory,
                                  long to, String[] messageIds) {
        // Like the constructor above but without the indicator argument; `to` again becomes the
        // folder id, and content removal is off.
        this(context, contentProvider, to, messageIds,
                new UpdateMailMessageMove(context,
                        new UpdateMailMessageMove.Params(to, messageIds, MailboxContextUtil.getAccountInfo(contentProvider, CommonDataManager.from(context)), MailboxContextUtil.getFolderState(contentProvider)),
                        referenceRepoFactory), false
        );
    }

    public MoveMailMessageCommand(Context context, MailboxContext contentProvider,
                                   long from, String[] messageIds, UpdateMailMessageMove updateDbMailMessageMove,
                                   boolean needToRemoveItemContent) {
        super(context, MailboxContextUtil.getLogin(contentProvider), MailboxContextUtil.getFolderState(contentProvider));

        undoHolder = new PersistentUndoHolder(context);

        folderId = from;
        if (folderId != -1L) {
            addCommand(new LoadFolderDirect(context, new AccountAndIdParams<Long>(from, contentProvider.getProfile().getLogin())));
        }
        addCommand(updateDbMailMessageMove);
        // Arrays.sort reorders the caller's array in place. The array must be non-empty, because
        // element 0 is read next. Ids sort as strings, so {"20","100"} becomes {"100","20"} and
        // lastId is "100".
        Arrays.sort(messageIds);
        String lastId = messageIds[0];
        addCommand(new UpdateFolderLastMessageId(context, new UpdateFolderLastMessageId.Params(
                from, lastId, false, MailboxContextUtil.getLogin(contentProvider))));
        if (needToRemoveItemContent) {
            AccountAndIdParams removeParams
                    = new AccountAndIdParams<String[]>(messageIds, contentProvider.getProfile().getLogin());
            addCommand(new RemoveMessageContentFromDbCommand(context, removeParams));
        }
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);
        // A null object from the folder lookup means the folder is missing. All queued steps are
        // then dropped, so no row is moved, and the result reports the missing folder.
        if (command instanceof LoadFolderDirect
                && result instanceof AsyncDbHandler.CommonResponse
                && ((AsyncDbHandler.CommonResponse) result).getObj() == null) {
            removeAllCommands();
            setResult(new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(folderId));
        } else if (result instanceof AsyncDbHandler.CommonResponse) {
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) result;
            if (DatabaseCommandBase.statusOK(commonResponse)) {
                UndoHolder undo = commonResponse.getUndo();
                if (undo != null) {
                    // The iterator is closed in the finally block even if copying an undo entry
                    // throws.
                    UndoHolder.CloseableIterator iterator = undo.openIterator(true);
                    try {
                        while (iterator.hasNext()) {
                            undoHolder.addTableInfo((TableUndoInfo) iterator.next());
                        }
                        // The holder is flushed after each response that carries undo data, not
                        // once at the end.
                        undoHolder.flush();
                    } finally {
                        iterator.close();
                    }
                }
                // Each successful database response replaces the result with a fresh OK that wraps
                // the same shared holder.
                result = new CommandStatus.OK<UndoHolder>(undoHolder);
                setResult(result);
            } else {
                // A failed response turns its error into a CommandStatus.ERROR. Results that are
                // not database responses pass through unchanged.
                result = new CommandStatus.ERROR(((AsyncDbHandler.CommonResponse) result).getError());
                setResult(result);
            }
        }
        return result;
    }
}
