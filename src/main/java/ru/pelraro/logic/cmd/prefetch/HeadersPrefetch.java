/*
 * Checks a folder for new headers when few are stored. It counts the folder's messages in the
 * database. If the count is below 20 and no error was reported, it queues every command that
 * CheckNewCommandBuilder builds for the folder's first 20 messages. Both constructors queue the
 * same count command, one using the manager's application context and the other a Context passed
 * in.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.CheckNewCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.log.Log;

public class HeadersPrefetch extends OrdinaryPrefetch {

    private static final Log log = Log.getLog("HeadersPrefetch");
    /**
     * The folder to count and check, passed separately from the mailbox context.
     */
    private final long folderId;

    public HeadersPrefetch(CommonDataManager manager, MailboxContext mailboxContext, long folderId) {
        super(manager, mailboxContext);
        this.folderId = folderId;
        addCommand(new MessagesCountInFolderCommand(manager.getApplicationContext(), new AccountAndIDParams(folderId, mailboxContext.getProfile().getLogin())));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        final Object result = super.onExecuteCommand(command, selector);
        if (command instanceof MessagesCountInFolderCommand) {
            final AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            // Example: 5 stored messages trigger the check. A null response, 20 or more messages,
            // or an error leave the group with only the count.
            if (response != null && response.getCount() < 20 && response.getError() == null) {
                // The folder id is boxed to fill the Long-typed params. Offset 0 and limit 20
                // request the first page.
                LoadMailsParams<Long> params = new LoadMailsParams<>(getMailboxContext(), CommonDataManager.from(getContext()), Long.valueOf(folderId), 0, 20);
                // Each built command joins this group and runs as part of the same prefetch.
                for (Command cmd : new CheckNewCommandBuilder(getContext(), getMailboxContext()).buildCommands(params)) {
                    addCommand(cmd);
                }
            }
        }
        return result;
    }

    /**
     * Works like the other constructor but takes a Context directly instead of the manager.
     */
    public HeadersPrefetch(Context context, MailboxContext mailboxContext, long folderId) {
        super(context, mailboxContext);
        this.folderId = folderId;
        addCommand(new MessagesCountInFolderCommand(context, new AccountAndIDParams(folderId, mailboxContext.getProfile().getLogin())));
    }
}
