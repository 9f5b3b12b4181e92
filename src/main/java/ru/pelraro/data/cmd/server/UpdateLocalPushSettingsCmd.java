package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Brings the account's local push settings up to date with the server after the account was synced. Stand-in: the server's push
 * settings request (path and format) is not shown anywhere in this tree, so the command makes no
 * request and answers with an error status, like a failed request.
 */
public class UpdateLocalPushSettingsCmd extends Command<MailboxContext, CommandStatus<?>> {

    private final Context mContext;

    public UpdateLocalPushSettingsCmd(Context context, MailboxContext mailboxContext) {
        super(mailboxContext);
        mContext = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("Push settings request is not available");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }
}
