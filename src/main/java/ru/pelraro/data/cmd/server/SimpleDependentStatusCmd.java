package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.DependentStatusCmd;

/**
 * Runs one network command for the mailbox's account under authorization; the group's result is
 * that command's status.
 */
public class SimpleDependentStatusCmd<T extends Command<?, ?>> extends DependentStatusCmd {

    private final T mDependentCommand;

    public SimpleDependentStatusCmd(Context context, MailboxContext mailboxContext, T command) {
        super(context, command.getClass(), MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getFolderState(mailboxContext));
        mDependentCommand = command;
        addCommand(command);
    }

    public T getDependentCommand() {
        return mDependentCommand;
    }
}
