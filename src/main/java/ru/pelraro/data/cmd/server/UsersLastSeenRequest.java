package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Request of when the given users were last seen (DataManager.executeCommands). Stand-in: the
 * server request and its answer format are not shown in this tree, so the command makes no
 * request and answers with an error status (no last-seen info).
 */
public class UsersLastSeenRequest extends Command<UsersLastSeenRequest.Params, CommandStatus<?>> {

    private final Context context;
    private final boolean usePost;

    public UsersLastSeenRequest(Context context, Params params, boolean usePost) {
        super(params);
        this.context = context.getApplicationContext();
        this.usePost = usePost;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("Users last seen request is not available");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }

    public static class Params {
        private final List<?> users;
        private final MailboxContext mailboxContext;
        private final CommonDataManager dataManager;

        public Params(List<?> users, MailboxContext mailboxContext, CommonDataManager dataManager) {
            this.users = users;
            this.mailboxContext = mailboxContext;
            this.dataManager = dataManager;
        }

        public List<?> getUsers() {
            return users;
        }

        public MailboxContext getMailboxContext() {
            return mailboxContext;
        }
    }
}
