/*
 * Runs a user edit command and, for mail-check edits, mirrors the new disabled state into the
 * local profile. After the UserEditCommand returns OK with MailCheckUserEditParams, an
 * UpdateMailCheckProfileCommand is queued for the login; if that database command then fails, its
 * status replaces the group result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.UpdateMailCheckProfileCommand;
import ru.pelraro.data.cmd.server.MailCheckUserEditParams;
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class UserEditCmd extends SimpleDependentStatusCmd<UserEditCommand> {

    public UserEditCmd(Context context, MailboxContext mailboxContext, UserEditCommand command) {
        super(context, mailboxContext, command);
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        final Object status = super.onExecuteCommand(command, executorSelector);
        // Non-OK edits and edits with other params queue nothing, leaving the result to the base
        // class.
        if(command instanceof UserEditCommand && NetworkCommand.statusOK(status)) {
            final UserEditCommand.Params params = ((UserEditCommand) command).getParams();
            if(params instanceof MailCheckUserEditParams) {
                final MailCheckUserEditParams mcParams = (MailCheckUserEditParams) params;
                addCommand(new UpdateMailCheckProfileCommand(getContext(), getLogin(), mcParams.isDisabled()));
            }
        } else if (command instanceof UpdateMailCheckProfileCommand) {
            final UpdateMailCheckProfileCommand mailCheckCommand = (UpdateMailCheckProfileCommand) command;
            if(!DatabaseCommandBase.statusOK(mailCheckCommand.getResult())) {
                // Only a failure overrides the result, so a successful local update keeps the
                // server command's status.
                setResult(status);
            }
        }
        return status;
    }

}
