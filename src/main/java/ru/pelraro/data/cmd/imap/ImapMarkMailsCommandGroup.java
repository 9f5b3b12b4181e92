/*
 * Syncs locally changed flag and read states of messages to IMAP and then clears the local change
 * markers. The constructor puts a SelectChangedMailsCommand at the front, and onExecuteCommand
 * reads its result into mailsIds and mailMessages, aborting on failure or finishing with OK when
 * nothing changed. When the store becomes available, onStoreAvailable adds one
 * ImapMarkMailsCommand per changed message. Successful updates add their ids to messageIds. Once
 * the last update succeeds, or a status outside SyncMailItemsCommand's failed set stops the run, a
 * SetMessagesFlagCommand clears the markers for those ids, and its outcome becomes the group's
 * result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ImapMarkMailsCommandGroup extends ImapCommandGroup{

    private final Context context;
    private final MailboxContext mailboxContext;
    /**
     * Ids of messages whose server update returned OK.
     */
    private List<String> messageIds;
    /**
     * Filled from the select result; only checked for null or empty.
     */
    private List<String> mailsIds;
    /**
     * Messages to sync; the select step must set this before onStoreAvailable iterates it.
     */
    private List<MailMessage> mailMessages;

    public ImapMarkMailsCommandGroup(Context context, ImapActivationStateProvider activationStateProvider,
                                     boolean isInternal, MailboxContext mailboxContext) {
        super(context, activationStateProvider, isInternal,
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getFolderState(mailboxContext));
        this.context = context;
        this.mailboxContext = mailboxContext;
        // Collects ids of messages whose update has succeeded, for the final flag clearing.
        messageIds = new ArrayList<String>();
        //get all changed messages from db
        final SelectChangedMailsCommand.Params params = new SelectChangedMailsCommand.Params(
                MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context)),
                MailboxContextUtil.getFolderState(mailboxContext),
                0,
                1);
        addCommandAtFront(new SelectChangedMailsCommand(context, params));
    }

    private void addClearFlagsCommand() {
        // Marker values passed to forClear, applied only to the recorded ids under this mailbox's
        // login.
        int[] changedState = new int[]{0, 1};
        SetMessagesFlagCommand.Params setFlagsParams = SetMessagesFlagCommand.Params
                .forClear(changedState, messageIds.toArray(new String[messageIds.size()]), MailboxContextUtil.getLogin(mailboxContext));
        addCommand(new SetMessagesFlagCommand(context, setFlagsParams));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectChangedMailsCommand) {
            AsyncDbHandler.CommonResponse<SelectChangedMailsCommand.Result, ?> response = (AsyncDbHandler.CommonResponse<SelectChangedMailsCommand.Result, ?>) result;
            // A non-failed response with no object is treated as an error, the same as a missing
            // response.
            if (response == null || !response.isFailed() && response.getObj() == null) {
                abortWithStatus(new CommandStatus.ERROR<>());
                return result;
            }
            if (response.isFailed()) {
                abortWithStatus(new CommandStatus.ERROR<>(response.getError()));
            } else {
                SelectChangedMailsCommand.Result response1 = (SelectChangedMailsCommand.Result) response.getObj();
                mailsIds = response1.getMailsIds();
                mailMessages = response1.getMails();
                if (mailsIds == null || mailMessages == null) {
                    abortWithStatus(new CommandStatus.ERROR<>());
                } else if (mailsIds.isEmpty() || mailMessages.isEmpty()) {
                    // Nothing changed: remaining commands are dropped and the group finishes with
                    // OK.
                    removeAllCommands();
                    setResult(new CommandStatus.OK<>());
                }
            }
        } else if (command instanceof ImapMarkMailsCommand) {
            // A status that SyncMailItemsCommand counts as failed is passed over without recording
            // the id, and the following updates still run.
            if (command.getResult() instanceof CommandStatus.OK) {
                // Recorded only on success, so the clear step keeps the markers of failed messages.
                messageIds.add(((ImapMarkMailsCommand) command).getParams().getId());
                // Only the update that empties the queue triggers the clear step, so it is added
                // once after all updates.
                if (!hasMoreCommands()) {
                    // all changes was sync. clear flags for this messages
                    addClearFlagsCommand();
                }
            } else if (!SyncMailItemsCommand.isFailedStatus(command)) {
                // invalid command status, stop sync
                removeAllCommands();
                // Statuses that SyncMailItemsCommand does not count as failed stop the remaining
                // updates. Markers are still cleared for the messages synced so far.
                addClearFlagsCommand();
            }
        } else if (command instanceof SetMessagesFlagCommand) {
            // The clear step's database response decides the group's final status.
            AsyncDbHandler.CommonResponse<Object, ?> response = (AsyncDbHandler
                    .CommonResponse<Object, ?>) result;
            if (response == null) {
                setResult(new CommandStatus.ERROR<>());
            } else if (response.isFailed()) {
                setResult(new CommandStatus.ERROR<>(response.getError()));
            } else {
                setResult(new CommandStatus.OK<>());
            }
        }

        return result;
    }

    @Override
    protected void onStoreAvailable(IMAPStore store) {
        super.onStoreAvailable(store);
        // One update command per changed message, all sharing this store.
        for (MailMessage mailMessage : mailMessages) {
            ImapMarkMailsCommand command = new ImapMarkMailsCommand(mailMessage, store);
            addCommand(command);
        }
    }
}
