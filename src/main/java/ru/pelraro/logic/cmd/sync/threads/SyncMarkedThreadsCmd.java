/*
 * Syncs local flag, read and pin changes on mail threads. Once the base class's
 * SelectLocalChangedThreadsDbCmd returns changed threads, they are passed as an array to
 * executeChunked. buildCommand turns a batch of entries into a single MarkThreadCommand. After
 * each MarkThreadCommand that did not fail, a ClearThreadsMarksDbCmd is queued for the same ids
 * with the changes mask from getChanges().
 */
package ru.pelraro.logic.cmd.sync.threads;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearThreadsMarksDbCmd;
import ru.pelraro.data.cmd.database.SelectLocalChangedThreadsDbCmd;
import ru.pelraro.data.cmd.server.MarkThreadCommand;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.BaseThreadsSyncCmd;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.config.MigrateToPostUtils;

public class SyncMarkedThreadsCmd extends BaseThreadsSyncCmd<MarkThreadCommand> {

    /**
     * Also given to the base constructor; this copy is what buildCommand passes when building the
     * params.
     */
    private final MailboxContext mailboxContext;

    public SyncMarkedThreadsCmd(Context context, MailboxContext mailboxContext) {
        // The mask starts from 0 and sets only the flag, read and pin change bits.
        super(context, mailboxContext, new ChangesBitmask.Builder(0).setFlagUnflagChanged(true)
                .setReadUnreadChanged(true).setPinUnpinChanged(true).build());
        this.mailboxContext = mailboxContext;
    }

    @Override
    protected MarkThreadCommand buildCommand(MailThreadRepresentation... entries) {
        // All entries of one call go into one params builder, so each call yields one
        // MarkThreadCommand.
        MarkThreadCommand.Params.Builder builder = new MarkThreadCommand.Params.Builder();
        for (MailThreadRepresentation e : entries) {
            builder.add(e);
        }
        CommonDataManager dataManager = CommonDataManager.from(getContext());
        return new MarkThreadCommand(getContext(), builder.build(mailboxContext, dataManager),
                MigrateToPostUtils.is12156Enabled(getContext()));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectLocalChangedThreadsDbCmd) {
            AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?> response = (AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?>) result;
            // A null, failed or list-less response is skipped, so nothing is sent and nothing is
            // cleared.
            if (response != null && !response.isFailed() && response.getList() != null) {
                List<MailThreadRepresentation> entries = response.getList();
                executeChunked(entries.toArray(new MailThreadRepresentation[entries.size()]));
            }
        } else if (command instanceof MarkThreadCommand) {
            MarkThreadCommand cmd = (MarkThreadCommand) command;
            // Ids of a failed command keep their local marks, because the clear is queued only
            // when isFailedStatus is false.
            if (!SyncMailItemsCommand.isFailedStatus(cmd)) {
                // The clear uses the same id list the command was built with, paired with the mask
                // from getChanges().
                ClearThreadsMarksDbCmd.Params param = new ClearThreadsMarksDbCmd.Params(cmd.getParams().getIds(), getChanges());
                addCommand(new ClearThreadsMarksDbCmd(getContext(), param));
            }
        }
        return result;
    }

}
