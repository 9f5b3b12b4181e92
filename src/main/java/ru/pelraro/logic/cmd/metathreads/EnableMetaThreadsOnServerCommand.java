/*
 * Sends a user-edit request to the server that turns meta threads on or off for one mailbox. Only
 * after that request reports OK does it queue a SyncLocalMetaThreadOptionCommand, so the same
 * enabled value is stored locally for the login. The parent DependentStatusCmd is built with the
 * UserEditCommand class, the mailbox's login and its folder state.
 */
package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;

import java.util.Collections;

import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.util.log.Log;

@Deprecated
public class EnableMetaThreadsOnServerCommand extends DependentStatusCmd {
    private static final Log log = Log.getLog("EnableMetaThreadsOnServerCommand");

    private final boolean enabled;

    public EnableMetaThreadsOnServerCommand(Context context, MailboxContext contextToEnableOn, boolean enabled) {
        super(context, UserEditCommand.class, MailboxContextUtil.getLogin(contextToEnableOn), MailboxContextUtil.getFolderState(contextToEnableOn));
        this.enabled = enabled;
        // The server request is queued at construction, so it runs first.
        addCommand(new UserEditCommandFactory(context, contextToEnableOn).createEnableMetaThreadsCommand(enabled));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        // The parent runs the command first; its result is returned unchanged, and only the
        // follow-up depends on success.
        final Object resultToReturn = super.onExecuteCommand(command, selector);
        if (command instanceof UserEditCommand) {
            if (NetworkCommand.statusOK(((UserEditCommand) command).getResult())) {
                log.i("Network request has successful, syncing local now...");
                addCommand(new SyncLocalMetaThreadOptionCommand(getContext(),
                        new SyncLocalMetaThreadOptionCommand.Params(getLogin(), enabled, Collections.emptyList())));
            }
        }
        return resultToReturn;
    }
}
