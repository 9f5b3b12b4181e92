/*
 * Fetches the user's data from the server and then syncs the local meta-thread option from it, as
 * one command group. The constructor queues a single authorized request wrapping either
 * GolangGetUserDataCommand or GetUserDataCommand, chosen by the configuration's
 * isNewMetaThreadsSettingsEnabled flag. When that request returns OK, onExecuteCommand reads the
 * new-folder flag and folder list from its data, queues SyncLocalMetaThreadOptionCommand with them
 * and makes the user data response the group's result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.GolangGetUserDataCommand;
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.ServerCommandBase;

public class RefreshUserDataAndMetaThreadsCommand extends CommandGroup {

    private final String login;
    private final Context context;

    public RefreshUserDataAndMetaThreadsCommand(Context context, final MailboxContext mailboxContext) {
        this.login = mailboxContext.getProfile().getLogin();
        // context is assigned before requestUserData runs because that method and
        // useGolangUserData read this field; swapping these two lines would build the request with
        // a null context.
        this.context = context;
        requestUserData(mailboxContext);
    }

    private void requestUserData(MailboxContext mailboxContext) {
        ServerCommandBase baseCommand = useGolangUserData()
                ? new GolangGetUserDataCommand(context, new GolangGetUserDataCommand.Params(mailboxContext, CommonDataManager.from(context)))
                : new GetUserDataCommand(context, new GetUserDataCommand.Params(mailboxContext, CommonDataManager.from(context)));
        addCommand(AuthorizedCommandImpl.createRequest(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext), baseCommand));
    }

    private void syncMetaThreadOption(String login, boolean newFolderCreated, List folders) {
        // A null folder list becomes an empty list, so the sync command is always given a non-null
        // list.
        if (folders == null) {
            folders = Collections.emptyList();
        }
        addCommand(new SyncLocalMetaThreadOptionCommand(context, new SyncLocalMetaThreadOptionCommand.Params(login, newFolderCreated, folders)));
    }

    private boolean useGolangUserData() {
        return ConfigurationRepository.from(context).getConfiguration().isNewMetaThreadsSettingsEnabled();
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executor) {
        Object result = super.onExecuteCommand(command, executor);
        // Only the wrapped user data request is handled here, and its OK payload is cast to
        // GetUserDataResult for either server variant; other commands, including the sync queued
        // below, leave the group result alone.
        if (command instanceof AuthorizedCommandImpl && command.getResult() instanceof CommandStatus.OK) {
            CommandStatus.OK userResp = (CommandStatus.OK) command.getResult();
            GetUserDataResult userData = (GetUserDataResult) userResp.getData();
            syncMetaThreadOption(login, userData.isNewFolderCreated(), userData.getFolders());
            setResult(userResp);
        }
        return result;
    }
}
