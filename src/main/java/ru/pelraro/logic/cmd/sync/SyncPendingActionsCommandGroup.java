/*
 * Drains the stored pending sync actions one at a time. The group starts with a select command.
 * Each completed select fills the queue and each completed clear moves on, and every step adds
 * only the next command. The currently polled action's sync and clear commands are kept in fields
 * and matched by reference when they finish. The group's result starts as OK and changes only on
 * the outcomes handled in onExecuteCommand.
 */
package ru.pelraro.logic.cmd.sync;

import android.content.Context;

import java.util.Collection;
import java.util.Queue;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.database.sync.SelectPendingSyncActionCommand;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.cmd.sync.base.PendingAction;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs pending sync actions one by one: the sync command of each action is followed by its clear command.
 * When no actions are left in the queue, pending actions are selected again.
 */
public class SyncPendingActionsCommandGroup extends CommandGroup {

    private Context context;
    private MailboxContext mailboxContext;
    /**
     * Holds the current action's commands; onExecuteCommand recognizes them by identity, and each
     * poll replaces both.
     */
    private Command clearCommand;
    private Command syncCommand;
    /**
     * Filled from a select response and drained by one element per addNextPendingAction call;
     * nulled when a sync outcome aborts the run, so later polls find nothing.
     */
    private Queue pendingActions;

    public SyncPendingActionsCommandGroup(Context context, MailboxContext mailboxContext) {
        super();
        this.context = context;
        this.mailboxContext = mailboxContext;
        // Starting at OK means a run whose select yields no actions ends with an OK result.
        setResult(new CommandStatus.OK());
        addCommand(new SelectPendingSyncActionCommand(context, mailboxContext));
    }

    /**
     * Returns false when the queue is null, empty or polls null. When the action builds no sync
     * command, its clear command is queued directly.
     */
    private boolean addNextPendingAction() {
        Collection actions = pendingActions;
        if (actions != null && !actions.isEmpty()) {
            PendingAction pendingAction = (PendingAction) pendingActions.poll();
            if (pendingAction != null) {
                clearCommand = pendingAction.createClearOperationCommand(context);
                syncCommand = pendingAction.createSyncOperationCommand(context, mailboxContext);

                if (syncCommand != null) {
                    addCommand(syncCommand);
                } else {
                    addCommand(clearCommand);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object respObject = super.onExecuteCommand(command, selector);
        if (command instanceof SelectPendingSyncActionCommand) {
            AsyncDbHandler.CommonResponse<Queue<PendingAction>, ?> response = (AsyncDbHandler.CommonResponse<Queue<PendingAction>, ?>) respObject;
            // A null response adds nothing further.
            if (respObject != null) {
                pendingActions = (Queue) response.getObj();
                addNextPendingAction();
            }
        } else if (syncCommand == command) {
            if (respObject instanceof CommandStatus.OK) {
                // A successful sync is the only path to its clear command, so an action is cleared
                // only after its sync returned OK.
                addCommand(clearCommand);
            } else if (!SyncMailItemsCommand.isFailedStatus(command)) {
                // reset execution queue;
                pendingActions = null;
                removeAllCommands();
                addCommand(new DeleteAllPendingSyncActionDbCmd(context, mailboxContext.getProfile().getLogin()));
            } else {
                // That is the termination of sync
                removeAllCommands();
                pendingActions = null;
                setResult(new CommandStatus.ERROR());
            }
        } else if (clearCommand == command) {
            // Once the queue is exhausted the store is queried again, so the group keeps looping
            // until a select yields no actions.
            if (!addNextPendingAction()) {
                addCommand(new SelectPendingSyncActionCommand(context, mailboxContext));
            }
        } else if (command instanceof DeleteAllPendingSyncActionDbCmd) {
            setResult(new CommandStatus.OK());
        } else if (respObject instanceof CommandStatus.NOT_EXECUTED) {
            setResult(new CommandStatus.ERROR());
        } else if (!hasMoreCommands()) {
            setResult(new CommandStatus.OK());
        }
        return respObject;
    }

}
