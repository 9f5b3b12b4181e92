/*
 * Extends the ordinary prefetch by counting the threads stored for the current folder and login.
 * When that count succeeds and is below 20, a smart sync command for the folder is added to the
 * same group. Other commands of the group pass through onExecuteCommand untouched.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CountThreadsInFolderDbCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class ThreadsInFolderPrefetch extends OrdinaryPrefetch {
    public ThreadsInFolderPrefetch(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext);
        // Queued in the constructor so the count runs as part of this group. Its result is
        // inspected in onExecuteCommand.
        addCommand(new CountThreadsInFolderDbCmd(context, new AccountAndIDParams(Long.valueOf(mailboxContext.getFolderId()),
                mailboxContext.getProfile().getLogin())));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        // The base class runs the command, and this response is returned unchanged, so queuing a
        // sync never alters what callers receive.
        Object response = super.onExecuteCommand(command, executorSelector);
        // Other commands of the group also arrive here, and the instanceof test on the response
        // guards the cast below.
        if (command instanceof CountThreadsInFolderDbCmd && (response instanceof AsyncDbHandler.CommonResponse)) {
            AsyncDbHandler.CommonResponse countResponse = (AsyncDbHandler.CommonResponse) response;
            // Too few threads stored locally: sync the folder from the server
            if (((long) countResponse.getCount()) < 20 && countResponse.getError() == null) {
                // Example: a count of 7 with no error builds a sync request for this folder with
                // the arguments 0 and 20. A count of 20 or more, or any error, adds nothing.
                LoadMailsParams params = new LoadMailsParams(getMailboxContext(),
                        CommonDataManager.from(getContext()), Long.valueOf(getFolderId()), 0, 20);
                // The sync is added to this same group while it is running.
                addCommand(SyncCommandBuilder.from(getContext()).createSyncSmartCommand(params));
            }
        }
        return response;
    }
}
