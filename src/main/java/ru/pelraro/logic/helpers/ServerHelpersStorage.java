/*
 * Builds, without running, the server commands for helpers: one loads every helper for the
 * mailbox's account and one saves a single HelperUpdateTransaction. Each inner command is wrapped
 * in SingleDependentStatusCmd together with the mailbox login and folder state.
 * HelpersRepositoryImpl executes the result and observes it on the main thread.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;

import ru.pelraro.data.cmd.server.LoadHelpersFromServerCommand;
import ru.pelraro.data.cmd.server.SaveHelperOnServerCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.serverapi.SingleDependentStatusCmd;
import ru.pelraro.util.config.MigrateToPostUtils;

public class ServerHelpersStorage {
    /**
     * Kept for building each command.
     */
    private Context context;

    public ServerHelpersStorage(Context context) {
        this.context = context;
    }

    /**
     * HelpersRepositoryImpl reads a List of DTOHelper from the OK status this command produces.
     */
    public Command<?, Object> createLoadCommand(MailboxContext mailboxContext) {
        return new SingleDependentStatusCmd(context,
                new LoadHelpersFromServerCommand(context,
                        new ServerCommandEmailParams(MailboxContextUtil.getAccountInfo(mailboxContext,
                                CommonDataManager.from(context)),
                                MailboxContextUtil.getFolderState(mailboxContext)),
                        MigrateToPostUtils.isMigrateToPost11954Enabled(context)),
                MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext)
        );
    }

    /**
     * On success the OK status is read as one DTOHelper holding the server's copy of the changed
     * helper.
     */
    public Command<?, Object> createUpdateCommand(MailboxContext mailboxContext,
                                           HelperUpdateTransaction info) {
        return new SingleDependentStatusCmd(context,
                new SaveHelperOnServerCommand(context,
                        new SaveHelperOnServerCommand.Params(mailboxContext,
                                CommonDataManager.from(context),
                                info),
                        MigrateToPostUtils.isMigrateToPost12181Enabled(context)),
                MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext)
        );
    }
}
