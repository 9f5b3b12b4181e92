/*
 * Fetches short user data from the server and, when that request succeeds, stores the mail-check
 * profile and theme it returned for the same login. The constructor queues a UserShortCommand. The
 * onExecuteCommand hook inspects each finished child and appends the two database update commands
 * only after a successful UserShortCommand, so local settings are not written from a failed
 * response.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.UpdateMailCheckProfileCommand;
import ru.pelraro.data.cmd.database.UpdateMailboxThemeCmd;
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
public class MailCheckSettingsSyncCmd extends DependentStatusCmd {
    public MailCheckSettingsSyncCmd(Context context, MailboxContext mailboxContext) {
        super(context, UserShortCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(context));
        addCommand(new UserShortCommand(mContext, new ServerCommandEmailParams(accountInfo, getFolderState())));
    }

    @Override
    protected Object onExecuteCommand(Command cmd, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(cmd, selector);
        // statusOK must hold before the cast, because the result is then treated as
        // CommandStatus.OK carrying UserShortCommand.UserData. The update commands are appended to
        // this group while it runs, and the original result is returned unchanged.
        if (cmd instanceof UserShortCommand && NetworkCommand.statusOK(result)) {
            UserShortCommand.UserData data = (UserShortCommand.UserData) ((CommandStatus.OK) result).getData();
            addCommand(new UpdateMailCheckProfileCommand(getContext(), getLogin(), data.getMailCheckProfile()));
            addCommand(new UpdateMailboxThemeCmd(getContext(), getLogin(), data.getTheme()));
        }
        return result;
    }
}
