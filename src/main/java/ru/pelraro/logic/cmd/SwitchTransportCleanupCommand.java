/*
 * Groups three steps for a transport switch, run in order: clearing push folder filter info for
 * the login, switching the transport in the database, and saving the transport to the account
 * manager. onExecuteCommand checks each result as it arrives. A failed database switch drops the
 * remaining step and marks the group ERROR. The group is marked OK only after the account manager
 * save has run.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.account_manager.SaveTransportToAccountManagerCommand;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CleanPushFolderFiltersInfo;
import ru.pelraro.data.cmd.database.SwitchTransportDbCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceTableStateKeeper;

public class SwitchTransportCleanupCommand extends CommandGroup {

    public SwitchTransportCleanupCommand(Context context, MailboxProfile mailboxProfile) {
        addCommand(new CleanPushFolderFiltersInfo(context, mailboxProfile.getLogin()));
        addCommand(new SwitchTransportDbCmd(context, mailboxProfile, ReferenceTableStateKeeper.from(context).getReferenceRepoFactory()));
        addCommand(new SaveTransportToAccountManagerCommand(context, mailboxProfile));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        // A cancelled, null or failed database switch removes the remaining commands so the
        // account manager is not updated, and records ERROR.
        if (command instanceof SwitchTransportDbCmd
                && (command.isCancelled() || result == null || (((AsyncDbHandler.CommonResponse) result).isFailed()))) {
            removeAllCommands();
            setResult(new CommandStatus.ERROR());
        }
        // OK is set only here, once the last step has run, whatever that step returned.
        if (command instanceof SaveTransportToAccountManagerCommand) {
            setResult(new CommandStatus.OK());
        }
        return result;
    }
}
