/*
 * Clears each account's attachment directory once the database holds no valid send parameters. The
 * group starts with a count command. When that count succeeds and is 0, onExecuteCommand adds a
 * file command that calls AttachmentHelper.deleteAttachDir for every login CommonDataManager
 * knows. Any other outcome leaves the directories in place.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetValidSendMessageParamsCountCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class DeleteRemoteAttachesCmd extends CommandGroup {
    private final Context context;

    /**
     * Runs on the single-command executor named FILE_IO, because its work is on files rather than
     * on the database.
     */
    private static class ClearRemoteAttachDirCmd extends Command<List<String>, Void> {
        private final Context context;

        ClearRemoteAttachDirCmd(Context context, List<String> logins) {
            super(logins);
            this.context = context;
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
            return executorSelector.getSingleCommandExecutor("FILE_IO");
        }

        @Override
        protected Void onExecute(ExecutorSelector executorSelector) {
            // An empty login list deletes nothing.
            for (String login : getParams()) {
                AttachmentHelper.deleteAttachDir(this.context, login);
            }
            return null;
        }
    }

    public DeleteRemoteAttachesCmd(Context context) {
        this.context = context;
        addCommand(new GetValidSendMessageParamsCountCmd(context));
    }

    /**
     * Accounts are read when the count result arrives, not at construction, so accounts added in
     * between are included.
     */
    private List<String> getLogins() {
        List<String> logins = new ArrayList();
        for (MailboxProfile profile : CommonDataManager.from(this.context).getAccounts()) {
            logins.add(profile.getLogin());
        }
        return logins;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        // The count result is passed on unchanged, whether or not a clearing command is added.
        Object result = super.onExecuteCommand(command, executorSelector);
        // Remote attaches are cleared only when no pending send parameters remain
        if ((command instanceof GetValidSendMessageParamsCountCmd) && DatabaseCommandBase.statusOK(result) && ((AsyncDbHandler.CommonResponse) result).getCount() == 0) {
            // Reached only when statusOK holds and the count is 0. For example, a count of 2 or a
            // failed status adds nothing.
            addCommand(new ClearRemoteAttachDirCmd(this.context, getLogins()));
        }
        return result;
    }
}
