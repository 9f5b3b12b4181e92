/*
 * Base class for commands that apply one operation to many items. executeChunked splits more than
 * 100 items into chunks of at most 100 and queues one command per chunk, each built by the
 * subclass's createOperationCommand. The chunks are logged as running one after another. The
 * dependence rule clears the remaining queued commands when one fails, unless the failure is an
 * auth or session error or a status 400.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.BaseDependentStatusCmd;
import ru.pelraro.util.log.Log;

public abstract class MassOperationCmd<CHUNK_ITEM, T extends Command<?, ? extends CommandStatus<?>>>
        extends BaseDependentStatusCmd {
    private static final Log logger = Log.getLog("MassOperationCmd");

    protected static final int CHUNK_SIZE = 100;

    protected MassOperationCmd(Context context, MailboxContext contextProvider, boolean forFoldersOnly) {
        super(context, forFoldersOnly, MailboxContextUtil.getLogin(contextProvider), MailboxContextUtil.getFolderState(contextProvider));
        logger.d("mails count = 0");
    }

    private List splitIntoChunks(Object[] items) {
        // This is ceiling division. For example, 250 items give 2 + 1 = 3 chunks, and 200 items
        // give exactly 2.
        int chunkCount = items.length / CHUNK_SIZE + (items.length % CHUNK_SIZE == 0 ? 0 : 1);
        List chunks = new ArrayList(chunkCount);
        int i;
        // Every chunk except the last is full, and the last takes the remainder. For 250 items the
        // chunks are [0,100), [100,200) and [200,250).
        for (i = 0; i < chunkCount - 1; i++) {
            chunks.add(Arrays.copyOfRange(items, i * CHUNK_SIZE, (i + 1) * CHUNK_SIZE));
        }
        chunks.add(Arrays.copyOfRange(items, i * CHUNK_SIZE, items.length));
        return chunks;
    }

    private boolean needsChunking(Object[] items) {
        // Exactly 100 items is not chunked, so it goes out as a single command.
        return items.length > CHUNK_SIZE;
    }

    protected void addOperationCommand(Object... items) {
        addCommand(createOperationCommand(items));
    }

    protected abstract Command createOperationCommand(Object... items);

    /**
     * An empty array queues nothing; 1 to 100 items queue one command; more than 100 queue one
     * command per chunk.
     */
    protected void executeChunked(Object[] items) {
        if (needsChunking(items)) {
            List chunks = splitIntoChunks(items);
            logger.d(chunks.size() + " commands '" + this + "' will be executed sequentially");
            for (Object chunk : chunks) {
                addOperationCommand((Object[]) chunk);
            }
        } else if (items.length > 0) {
            addOperationCommand(items);
        }
    }

    @Override
    public DependenceRule getCustomDependenceRule() {
        return new DependenceRule() {
            private boolean isFailedStatus(CommandStatus cs) {
                return !NetworkCommand.statusOK(cs);
            }

            private boolean isAuthError(CommandStatus cs) {
                return cs instanceof NetworkCommandStatus.NO_AUTH || cs instanceof NetworkCommandStatus.BAD_SESSION;
            }

            private boolean isBadRequest(CommandStatus cs) {
                return (cs instanceof CommandStatus.ERROR_WITH_STATUS_CODE) &&
                        ((CommandStatus.ERROR_WITH_STATUS_CODE) cs).getStatusCode() == 400;
            }

            @Override
            public void mainCommandPostExecuteAction(CommandStatus cs, AuthorizedCommandImpl mainCommand) {
                // Auth, session and 400 failures leave later chunks queued. Any other failed
                // status drops every remaining command, so later chunks never run.
                if (isFailedStatus(cs) && !isAuthError(cs) && !isBadRequest(cs)) {
                    MassOperationCmd.getLogger().d("mainCommand Fail. noAuth:" + isAuthError(cs) + " mainOpfail:" + isFailedStatus(cs)
                            + " operError:" + isBadRequest(cs));
                    // skipping remaining chunks
                    mainCommand.removeAllCommands();
                }
            }
        };
    }

    static Log getLogger() {
        return logger;
    }
}
