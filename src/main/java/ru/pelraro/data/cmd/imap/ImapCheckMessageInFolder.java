/*
 * Opens the folder read-only only when it has messages, compares its last message with the given
 * one, and always closes the folder afterwards. An empty folder yields false without the folder
 * being opened.
 */
package ru.pelraro.data.cmd.imap;

import com.google.api.client.util.Objects;
import com.sun.mail.imap.IMAPStore;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/**
 * Check whether the last message in the folder has the same Subject and Date
 * as the specified message
 */
class ImapCheckMessageInFolder extends ImapCommand<ImapCheckMessageInFolder.Params, Boolean> {

    public ImapCheckMessageInFolder(IMAPStore storage, Params params) {
        super(params, storage);
    }

    /**
     * Objects.equal treats two nulls as equal, so messages that both lack a subject and a sent
     * date count as a match.
     */
    private boolean matchesMessage(Message message) throws MessagingException {
        return Objects.equal(Params.getMessage(getParams()).getSubject(), message.getSubject())
                && Objects.equal(Params.getMessage(getParams()).getSentDate(), message.getSentDate());
    }

    @Override
    protected Boolean performRequest(IMAPStore store) throws MessagingException {
        Folder remoteFolder = store.getFolder(Params.getFolderName(getParams()));
        if(remoteFolder.getMessageCount() > 0) {
            try {
                remoteFolder.open(Folder.READ_ONLY);
                // Check only the last message
                Message message = remoteFolder.getMessage(remoteFolder.getMessageCount());
                return matchesMessage(message);

            } finally {
                // Closed in finally so the folder is released even when fetching or comparing the
                // message throws.
                closeFolder(remoteFolder);
            }
        }

        return false;
    }


    /**
     * Equality uses the message and the folder name, both of which must be non-null.
     */
    public static class Params {
        private final MimeMessage message;
        private final String folderName;

        public Params(MimeMessage newMessage, String folderName) {
            message = newMessage;
            this.folderName = folderName;

        }

        static String getFolderName(Params params) {
            return params.folderName;
        }

        static MimeMessage getMessage(Params params) {
            return params.message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Params params = (Params) o;

            if (!message.equals(params.message)) {
                return false;
            }
            return folderName.equals(params.folderName);

        }

        @Override
        public int hashCode() {
            int result = message.hashCode();
            result = 31 * result + folderName.hashCode();
            return result;
        }
    }
}
