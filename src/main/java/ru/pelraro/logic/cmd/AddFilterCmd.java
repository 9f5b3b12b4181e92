/*
 * Adds a mail filter by queuing an AddFilterCommand after whatever the parent check-filter command
 * sets up. The account info and folder state come from the mailbox context. As each command
 * finishes, the result of the add step is inspected. Two server error codes are turned into flags
 * that callers read once execution is over. The result itself is passed on unchanged.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.AddFilterCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.util.config.MigrateToPostUtils;

public class AddFilterCmd extends CheckFilterExistingCmd {
    private boolean overLimit;
    private boolean alreadyExists;

    public AddFilterCmd(Context context, MailboxContext mailboxContext, FilterParameters params) {
        // Only after super has run is the add command queued, so it follows any commands the
        // parent adds in its constructor.
        super(context, mailboxContext, params);
        AccountInfo accountInfo = MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context));
        FolderState folderState = MailboxContextUtil.getFolderState(mailboxContext);
        addCommand(new AddFilterCommand(context, new AddFilterCommand.Params(accountInfo, folderState, params),
                MigrateToPostUtils.isMigrateToPost11954Enabled(context)));
    }

    @Override
    protected Object onExecuteCommand(final Command command, final ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);

        // Results of commands other than the add request are not inspected here.
        if (!(command instanceof AddFilterCommand)) {
            return result;
        }

        // Only an ERROR whose data is a String is classified. Any other string, non-string data or
        // an OK result leaves both flags false. The flags are never reset, so one instance reports
        // at most the outcome of its own add attempt.
        if (result instanceof CommandStatus.ERROR) {
            CommandStatus.ERROR error = (CommandStatus.ERROR) result;
            if (error.getData() instanceof String) {
                String errorData = (String) error.getData();
                if (errorData.equals("over_limit")) {
                    overLimit = true;
                } else if (errorData.equals("exists")) {
                    alreadyExists = true;
                }
            }
        }

        return result;
    }

    public boolean isAlreadyExists() {
        return alreadyExists;
    }

    public boolean isOverLimit() {
        return overLimit;
    }
}
