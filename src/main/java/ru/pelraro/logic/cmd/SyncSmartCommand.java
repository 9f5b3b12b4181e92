/*
 * Runs the general mail-item sync over folders with CheckNewSmart as its check-new step, on the
 * single-command executor named "SYNC".
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SyncSmartCommand extends SyncMailItemsCommand<MailListItem<String>, Long, MailBoxFolder> {

    public SyncSmartCommand(Context context, LoadMailsParams params, RequestInitiator initiator, boolean isPreview) {
        super(context, params, initiator, isPreview);
    }

    /**
     * This variant also takes an observer and a reschedule flag, passed straight to the base
     * class.
     */
    public SyncSmartCommand(Context context, LoadMailsParams loadMailsParams, RequestInitiator requestInitiator, SyncObserver observer, boolean reschedule) {
        super(context, loadMailsParams, requestInitiator, observer, reschedule);
    }

    @Override
    protected CheckNewBase createCheckNew(Context context, LoadMailsParams params, RequestInitiator requestInitiator) {
        return new CheckNewSmart(context, params, requestInitiator);
    }

    @Override
    public SyncMailItemsCommand copy() {
        return new SyncSmartCommand(getContext(), (LoadMailsParams) getParams(), getInitiator(), isSilent());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("SYNC");
    }
}
