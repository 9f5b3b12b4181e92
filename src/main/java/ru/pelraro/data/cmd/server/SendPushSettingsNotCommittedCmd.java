package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Sends the account's push settings changed locally and not yet committed to the server. Stand-in: the server's push
 * settings request (path and format) is not shown anywhere in this tree, so the command makes no
 * request and answers with an error status, like a failed request.
 */
public class SendPushSettingsNotCommittedCmd extends Command<MailboxContext, CommandStatus<?>> {

    private final Context mContext;

    public SendPushSettingsNotCommittedCmd(Context context, MailboxContext mailboxContext) {
        super(mailboxContext);
        mContext = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("Push settings send request is not available");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }
}
