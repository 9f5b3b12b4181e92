/*
 * Deletes every message in the folder whose full name is the params. It opens the folder
 * read-write, flags all messages DELETED and expunges. The finally block closes the folder with
 * expunge even when a step throws.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.EmptyResult;

class ImapClearFolderCommand extends ImapCommand<String, EmptyResult> {
    public ImapClearFolderCommand(String name, IMAPStore store) {
        super(name, store);
    }

    @Override
    protected EmptyResult performRequest(IMAPStore store) throws MessagingException {
        IMAPFolder folder = (IMAPFolder) store.getFolder(getParams());
        try {
            folder.open(Folder.READ_WRITE);
            // The count check skips flagging and expunging for an empty folder. Otherwise, message
            // numbers 1 to the count cover every message.
            if (folder.getMessageCount() > 0) {
                folder.setFlags(1, folder.getMessageCount(), new Flags(Flags.Flag.DELETED), true);
                folder.expunge();
            }
        } finally {
            closeFolderAndExpunge(folder);
        }
        return new EmptyResult();
    }
}
