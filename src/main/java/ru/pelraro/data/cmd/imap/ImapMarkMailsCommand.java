/*
 * Pushes the locally changed flagged and read states of one message to the IMAP server. The
 * message id is parsed into a folder name and UID, the folder is opened read-write and the message
 * is found by UID. Only the flags whose change bit is set in the local changes bitmask are
 * written, and the folder is closed on every path.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.MessagingException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.mailbox.cmd.EmptyResult;

class ImapMarkMailsCommand extends ImapCommand<MailMessage, EmptyResult> {

    public ImapMarkMailsCommand(MailMessage params, IMAPStore store) {
        super(params, store);
    }

    @Override
    protected EmptyResult performRequest(IMAPStore store) throws MessagingException {
        ImapMessageId id = getValuesConverter().parseMessageId(getParams().getId());
        ChangesBitmask bitmask = new ChangesBitmask.Builder(getParams().getLocalChangesBitmask()).build();

        IMAPFolder imapFolder = (IMAPFolder) store.getFolder(id.getFolderName());
        try {

            imapFolder.open(Folder.READ_WRITE);
            IMAPMessage message = (IMAPMessage) imapFolder.getMessageByUID(id.getUid());
            // A message no longer on the server is treated as done, with an empty result rather
            // than an error.
            if (message == null) {
                return new EmptyResult();
            }

            if (bitmask.isFlagUnflagChanged()) {
                message.setFlag(Flags.Flag.FLAGGED, getParams().isFlagged());
            }

            if (bitmask.isReadUnreadChanged()) {
                // SEEN is the inverse of the local unread state.
                message.setFlag(Flags.Flag.SEEN, !getParams().isUnread());
            }
        } finally {
            closeFolder(imapFolder);
        }
        return new EmptyResult();
    }

}
