package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.DependentStatusCmd;

/**
 * Runs loadCommand, then syncCommand. The group's status follows SyncMailItemsCommand.
 */
public class GetMoreCmd extends DependentStatusCmd {

    private Command loadCommand;
    private Command syncCommand;

    public GetMoreCmd(Context context, MailboxContext mailboxContext, Command loadCommand, SyncMailItemsCommand syncCommand) {
        super(context, SyncMailItemsCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.loadCommand = loadCommand;
        this.syncCommand = syncCommand;
        addCommand(loadCommand);
        addCommand(syncCommand);
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object res = super.onExecuteCommand(command, executorSelector);
        // A successful load with at least one row drops the remaining commands, so the sync is
        // skipped. A zero-row load keeps it. A null or failed load falls through.
        if (command == loadCommand && res != null) {
            if (!((AsyncDbHandler.CommonResponse) res).isFailed()) {
                if (((AsyncDbHandler.CommonResponse) res).getCount() > 0) {
                    removeAllCommands();
                }
                return res;
            }
        }
        // A cancelled sync makes the whole command CANCELLED.
        if (command == syncCommand && command.isCancelled()) {
            res = new CommandStatus.CANCELLED<>();
            setResult(res);
        }
        return res;
    }

}
