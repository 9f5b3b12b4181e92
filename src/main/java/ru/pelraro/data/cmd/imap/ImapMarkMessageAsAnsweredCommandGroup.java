/*
 * Command group that marks one message answered: it builds the base group from the mailbox login
 * and folder state, and once the store is reported available it queues one
 * ImapMarkMessageAsAnsweredCommand for the stored message id.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;

class ImapMarkMessageAsAnsweredCommandGroup extends ImapCommandGroup {
    private final ImapMessageId messageId;

    public ImapMarkMessageAsAnsweredCommandGroup(Context context, ImapActivationStateProvider imapActivationStateProvider, boolean internal, MailboxContext mailboxContext, ImapMessageId messageId) {
        super(context, imapActivationStateProvider, internal, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.messageId = messageId;
    }

    @Override
    protected void onStoreAvailable(IMAPStore store) {
        // Base handling runs first, then the single command is appended.
        super.onStoreAvailable(store);
        addCommand(new ImapMarkMessageAsAnsweredCommand(messageId, store));
    }
}
