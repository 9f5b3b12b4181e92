/*
 * Sets the ANSWERED flag on one message identified by folder name and UID. The folder is opened
 * read-write and closed in finally; a UID that no longer exists on the server is silently ignored
 * and the result is still empty.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.EmptyResult;

class ImapMarkMessageAsAnsweredCommand extends ImapCommand<ImapMessageId, EmptyResult> {
    public ImapMarkMessageAsAnsweredCommand(ImapMessageId params, IMAPStore store) {
        super(params, store);
    }

    @Override
    protected EmptyResult performRequest(IMAPStore store) throws MessagingException {
        IMAPFolder imapFolder = (IMAPFolder) store.getFolder(getParams().getFolderName());
        try {
            imapFolder.open(Folder.READ_WRITE);
            Message message = imapFolder.getMessageByUID(getParams().getUid());
            if (message != null) {
                // setFlags with true adds ANSWERED without touching the message's other flags.
                message.setFlags(new Flags(Flags.Flag.ANSWERED), true);
            }
        } finally {
            closeFolder(imapFolder);
        }
        return new EmptyResult();
    }

}
