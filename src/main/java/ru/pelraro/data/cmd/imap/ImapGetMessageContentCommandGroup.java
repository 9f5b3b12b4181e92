/*
 * Loads a message's content in two stages. LoadMessageDbCmd reads the message record from the
 * local database by id and account login. If exactly one record comes back, an
 * ImapLoadContentCommandGroup is queued for it, and that group's result becomes this group's
 * result. A null or failed database response, or any record count other than one, ends the group
 * with ERROR.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

class ImapGetMessageContentCommandGroup extends CommandGroup {
    private final Context context;
    /**
     * Kept so that the second stage can be built after the database load finishes.
     */
    private final MailboxContext mailboxContext;

    public ImapGetMessageContentCommandGroup(Context context, MailboxContext mailboxContext, String id) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        addCommand(new LoadMessageDbCmd(context, new AccountAndIDParams(id, mailboxContext.getProfile().getLogin())));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof LoadMessageDbCmd) {
            AsyncDbHandler.CommonResponse<MailMessage, ?> response = (AsyncDbHandler.CommonResponse<MailMessage, ?>) result;
            // A null response gives ERROR without a cause. A failed response gives ERROR carrying
            // the response's error.
            if (response == null) {
                setResult(new CommandStatus.ERROR());
            } else if (response.isFailed()) {
                setResult(new CommandStatus.ERROR(response.getError()));
            } else {
                // A null list, an empty list or a list of two records all end with ERROR. Only a
                // single match proceeds.
                if (response.getList() == null || response.getList().size() != 1) {
                    setResult(new CommandStatus.ERROR());
                } else {
                    MailMessage message = response.getList().get(0);
                    // The configuration's isImapOnly flag is passed as the group's notifyOnBadAuth
                    // argument. The activation state provider comes from CommonDataManager.
                    addCommand(new ImapLoadContentCommandGroup(context,
                            CommonDataManager.from(context).getImapActivationStateProvider(),
                            ConfigurationRepository.from(context).getConfiguration().isImapOnly(),
                            mailboxContext,
                            message));
                }
            }
        } else if (command instanceof ImapLoadContentCommandGroup) {
            // Whatever the content group returns is passed through unchanged as this group's
            // result.
            setResult(result);
        }

        return result;
    }
}
