/*
 * Fetches user data from the server with a UserShortCommand and copies the server's meta-threads
 * setting into local storage. When that request reports OK, it queues a
 * SyncLocalMetaThreadOptionCommand carrying the login and the server's isMetaThreadsEnabled value,
 * so the local option follows the server. A failed request queues nothing. The parent
 * DependentStatusCmd is built with the UserShortCommand class, the mailbox's login and its folder
 * state.
 */
package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;

import java.util.Collections;

import ru.pelraro.data.cmd.server.UserShortCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandEmailParams;

@Deprecated
public class MetaThreadsSyncOptionCommand extends DependentStatusCmd {

    public MetaThreadsSyncOptionCommand(Context context, MailboxContext contextToEnableOn) {
        super(context, UserShortCommand.class, MailboxContextUtil.getLogin(contextToEnableOn), MailboxContextUtil.getFolderState(contextToEnableOn));

        // Request parameters combine the account info resolved through CommonDataManager with the
        // mailbox's folder state.
        addCommand(new UserShortCommand(context, new ServerCommandEmailParams(
                MailboxContextUtil.getAccountInfo(contextToEnableOn, CommonDataManager.from(context)),
                MailboxContextUtil.getFolderState(contextToEnableOn))));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        final Object resultToReturn = super.onExecuteCommand(command, selector);
        // The status check comes before the cast, so getData is read only from an OK result, which
        // is expected to hold UserShortCommand.UserData.
        if (command instanceof UserShortCommand && NetworkCommand.statusOK(command.getResult())) {
            UserShortCommand.UserData result = (UserShortCommand.UserData) ((CommandStatus) command.getResult()).getData();
            addCommand(new SyncLocalMetaThreadOptionCommand(getContext(),
                    new SyncLocalMetaThreadOptionCommand.Params(getLogin(), result.isMetaThreadsEnabled(), Collections.emptyList())));
        }
        return resultToReturn;
    }
}
