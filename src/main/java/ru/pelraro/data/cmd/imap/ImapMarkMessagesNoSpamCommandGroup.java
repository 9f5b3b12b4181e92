/*
 * Moves messages out of spam by reusing the move group with INBOX as the destination. The
 * destination folder is built locally rather than loaded from the database: id 0, name and full
 * name INBOX, and the account name taken from the profile login.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;

class ImapMarkMessagesNoSpamCommandGroup extends ImapMoveMessageCommandGroup {
    public ImapMarkMessagesNoSpamCommandGroup(Context context, ImapActivationStateProvider
            activationStateProvider, boolean isInternal, MailboxContext mailboxContext, String[] messagesId) {
        super(context, activationStateProvider, isInternal, mailboxContext,
                createInboxFolder(mailboxContext), messagesId);
    }

    /**
     * Static so it can be called inside the super constructor arguments.
     */
    private static MailBoxFolder createInboxFolder(MailboxContext mailboxContext) {
        MailBoxFolder mailBoxFolder = new MailBoxFolder();
        mailBoxFolder.setId(0L);
        mailBoxFolder.setName("INBOX");
        mailBoxFolder.setFullName("INBOX");
        mailBoxFolder.setAccountName(mailboxContext.getProfile().getLogin());
        return mailBoxFolder;
    }

}
