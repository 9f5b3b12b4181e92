/*
 * Loads the full content of one message over IMAP. Once the base group has an IMAPStore, it queues
 * an ImapLoadMessageContentCommand for the stored message, and the result of that command becomes
 * the group's result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class ImapLoadContentCommandGroup extends ImapCommandGroup {
    private final MailMessage message;

    public ImapLoadContentCommandGroup(Context context, ImapActivationStateProvider stateProvider, boolean isImapOnly, MailboxContext mailboxContext, MailMessage message) {
        super(context, stateProvider, isImapOnly, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.message = message;
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        Object result = super.onExecuteCommand(command, selector);
        // Only this command's result is recorded; results of other commands are passed back
        // unchanged.
        if (command instanceof ImapLoadMessageContentCommand) {
            setResult(result);
        }
        return result;
    }

    @Override
    protected void onStoreAvailable(IMAPStore store) {
        super.onStoreAvailable(store);
        addCommand(new ImapLoadMessageContentCommand(getContext(),  store, new ImapLoadMessageContentCommand.Params(message)));
    }
}
