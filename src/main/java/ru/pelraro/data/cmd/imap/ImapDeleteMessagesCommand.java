/*
 * Marks the messages with the given UIDs in one named folder as DELETED. The folder is opened
 * read-write, and the messages that ImapUtils.getExistingMessages returns for the UIDs get the
 * flag. The finally block then closes the folder with expunge, whether or not flagging succeeded.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.util.Arrays;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.EmptyResult;

class ImapDeleteMessagesCommand extends ImapCommand<ImapDeleteMessagesCommand.Params, EmptyResult> {
    public ImapDeleteMessagesCommand(Params params, IMAPStore imapStore) {
        super(params, imapStore);
    }

    @Override
    protected EmptyResult performRequest(IMAPStore store) throws MessagingException {
        IMAPFolder folder = (IMAPFolder) store.getFolder(Params.getFolderName(getParams()));
        try {
            folder.open(Folder.READ_WRITE);
            folder.setFlags(ImapUtils.getExistingMessages(folder, Params.getUids(getParams())), new Flags(Flags.Flag.DELETED), true);
        } finally {
            closeFolderAndExpunge(folder);
        }

        return new EmptyResult();
    }

    public static class Params {
        private final String folderName;
        private final long[] uids;

        public Params(String folderName, long[] uids) {
            this.folderName = folderName;
            // Copying keeps later changes to the caller's array out of these params. A null array
            // throws NullPointerException.
            this.uids = Arrays.copyOf(uids, uids.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (!folderName.equals(params.folderName)) return false;
            // Arrays.equals compares contents in order, so the same UIDs in a different order make
            // unequal params.
            return Arrays.equals(uids, params.uids);

        }

        @Override
        public int hashCode() {
            int result = folderName.hashCode();
            result = 31 * result + Arrays.hashCode(uids);
            return result;
        }

        /**
         * Package-level static accessors, used by the command to read the folder name and UIDs.
         */
        static String getFolderName(Params params) {
            return params.folderName;
        }

        static long[] getUids(Params params) {
            return params.uids;
        }
    }
}
