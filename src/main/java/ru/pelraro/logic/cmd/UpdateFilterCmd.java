/*
 * Updates a mail filter on the server, on top of the existing-filter check it extends. The
 * constructor queues an UpdateFilterCommand built from the filter parameters, uuid, account info,
 * folder state and a migration setting. When that command finishes with an OK status and the group
 * is not cancelled, the new filter id is recorded and a FiltersLoader is queued to reload filters.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.UpdateFilterCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.util.config.MigrateToPostUtils;

public class UpdateFilterCmd extends CheckFilterExistingCmd {

    private final MailboxContext mailboxContext;
    /**
     * Stays null until an UpdateFilterCommand succeeds, and also when the group is cancelled
     * before that.
     */
    private String addedFilterId;

    public UpdateFilterCmd(Context context, MailboxContext mailboxContext, FilterParameters filterParameters, String uuid) {
        super(context, mailboxContext, filterParameters, uuid);
        this.mailboxContext = mailboxContext;
        final UpdateFilterCommand.Params params = new UpdateFilterCommand.Params(filterParameters, uuid,
                MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context)),
                MailboxContextUtil.getFolderState(mailboxContext));
        boolean isMigrateToPost11954Enabled = MigrateToPostUtils.isMigrateToPost11954Enabled(context);
        addCommand(new UpdateFilterCommand(context, params, isMigrateToPost11954Enabled));
    }

    public String getAddedFilterId() {
        return addedFilterId;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        // Lets the base handle the command first; the status it returns is what this method
        // inspects and passes on.
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof UpdateFilterCommand && result != null && NetworkCommand.statusOK(result) && !isCancelled()) {
            UpdateFilterCommand updateFilterCommand = (UpdateFilterCommand) command;
            addedFilterId = updateFilterCommand.getOkData((CommandStatus.OK) result).getAddedFilterId();
            addCommand(new FiltersLoader(getContext(), mailboxContext));
        }

        return result;
    }
}
