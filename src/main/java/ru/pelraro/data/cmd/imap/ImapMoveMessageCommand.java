/*
 * Moves messages given by UID from one IMAP folder to another and returns a UidMatcher that maps
 * old to new message ids when the server reports the new UIDs. The server's MOVE capability
 * selects a single move call; without it messages are copied, flagged deleted and expunged from
 * the source, with a rollback on failure. UIDPLUS decides whether new UIDs come back at all;
 * without it the returned matcher stays empty. Nothing is done when source and target are the same
 * folder or no UIDs are given.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.AppendUID;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.util.Arrays;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.util.log.Log;

class ImapMoveMessageCommand extends ImapCommand<ImapMoveMessageCommand.Params, UidMatcher> {

    private static final Log log = Log.getLog("ImapMoveMessageCommand");

    public static class Params {

        public Params(long[] messageUids, String sourceFolder, String targetFolder) {
            // The UID array is copied, so later changes by the caller do not alter the command.
            this.messageUids = Arrays.copyOf(messageUids, messageUids.length);
            this.sourceFolder = sourceFolder;
            this.targetFolder = targetFolder;
        }

        /**
         * Static accessors take the instance as an argument; they are the way the enclosing
         * command reads the private fields.
         */
        static String getTargetFolder(Params params) {
            return params.targetFolder;
        }

        static long[] getMessageUids(Params params) {
            return params.messageUids;
        }

        static String getSourceFolder(Params params) {
            return params.sourceFolder;
        }

        private final long[] messageUids;
        private final String sourceFolder;
        private final String targetFolder;

        /**
         * Equal when UID arrays match element by element and both folder names are equal strings.
         */
        public boolean equals(Object o) {
            if(this == o)
                return true;
            if(o == null || getClass() != o.getClass())
                return false;
            Params params = (Params)o;
            if(!Arrays.equals(messageUids, params.messageUids))
                return false;
            if(!sourceFolder.equals(params.sourceFolder))
                return false;
            return targetFolder.equals(params.targetFolder);
        }

        public int hashCode() {
            // Combines the same three fields as equals with the usual 31 multiplier, so equal
            // params hash alike.
            int result = Arrays.hashCode(messageUids);
            result = 31 * result + sourceFolder.hashCode();
            result = 31 * result + targetFolder.hashCode();
            return result;
        }
    }

    public ImapMoveMessageCommand(Params params, IMAPStore store) {
        super(params, store);
    }

    /**
     * Keeps only the uid field of each AppendUID, in the same order.
     */
    private long[] toUidArray(AppendUID uids[]) {
        long result[] = new long[uids.length];
        for(int i = 0; i < uids.length; i++)
            result[i] = uids[i].uid;

        return result;
    }

    private void deleteCopiedUids(IMAPFolder folder, long copiedUids[])
            throws MessagingException {
        try {
            // Mode 2 is Folder.READ_WRITE, needed to set flags.
            folder.open(2);
            javax.mail.Message uidCopiedMessages[] = ImapUtils.getExistingMessages(folder, copiedUids);
            Flags flags = new Flags(javax.mail.Flags.Flag.DELETED);
            // The copies are only flagged here; the folder is then passed to closeFolderAndExpunge
            // in finally, even when flagging fails.
            folder.setFlags(uidCopiedMessages, flags, true);
        } finally {
            closeFolderAndExpunge(folder);
        }
    }

    private AppendUID[] moveByCopy(IMAPStore store)
            throws MessagingException {
        IMAPFolder srcFolder = (IMAPFolder)store.getFolder(Params.getSourceFolder(getParams()));
        IMAPFolder dstFolder = (IMAPFolder)store.getFolder(Params.getTargetFolder(getParams()));
        AppendUID copiedUids[];
        try {
            srcFolder.open(2);
            Message messagesToDelete[] = ImapUtils.getExistingMessages(srcFolder, Params.getMessageUids(getParams()));
            log.d((new StringBuilder()).append(messagesToDelete.length).append(" messages will be moved").toString());
            // With UIDPLUS, copyUIDMessages returns the new UIDs in the target; without it
            // copiedUids stays null and no mapping is reported.
            if(getImapStore().hasCapability("UIDPLUS")) {
                copiedUids = srcFolder.copyUIDMessages(messagesToDelete, dstFolder);
            } else {
                srcFolder.copyMessages(messagesToDelete, dstFolder);
                copiedUids = null;
            }
            javax.mail.Flags deletedFlags = new javax.mail.Flags(javax.mail.Flags.Flag.DELETED);
            try {
                // Flagging and expunging the source completes the move after the copy succeeded.
                srcFolder.setFlags(messagesToDelete, deletedFlags, true);
                srcFolder.expunge();
            } catch(MessagingException e) {
                // roll back: restore the source messages and remove the copies from the target
                srcFolder.setFlags(messagesToDelete, deletedFlags, false);
                // The source is closed after its DELETED flags were cleared, before the target is
                // touched.
                closeFolder(srcFolder);
                // Copies can only be found again by UID, so they are removed only when the server
                // returned their UIDs.
                if(copiedUids != null)
                    deleteCopiedUids(dstFolder, toUidArray(copiedUids));
                // The original exception is rethrown after the rollback steps.
                throw e;
            }
        } finally {
            closeFolderAndExpunge(srcFolder);
        }
        return copiedUids;
    }

    /**
     * One server-side move; returns the new UIDs with UIDPLUS, otherwise null so that no mapping
     * is built.
     */
    private AppendUID[] moveWithMoveCapability(IMAPStore store)
            throws MessagingException {
        IMAPFolder srcFolder = (IMAPFolder)store.getFolder(Params.getSourceFolder(getParams()));
        try {
            Folder dstFolder = store.getFolder(Params.getTargetFolder(getParams()));
            srcFolder.open(2);
            javax.mail.Message messages[] = ImapUtils.getExistingMessages(srcFolder, Params.getMessageUids(getParams()));
            if(getImapStore().hasCapability("UIDPLUS"))
                return srcFolder.moveUIDMessages(messages, dstFolder);
            srcFolder.moveMessages(messages, dstFolder);
        } finally {
            closeFolderAndExpunge(srcFolder);
        }
        return null;
    }

    private AppendUID[] moveMessages(IMAPStore store)
            throws MessagingException {
        // MOVE capability picks the single-step path; otherwise copy, flag and expunge.
        if(store.hasCapability("MOVE"))
            return moveWithMoveCapability(store);
        else
            return moveByCopy(store);
    }

    protected UidMatcher performRequest(IMAPStore store)
            throws MessagingException {
        UidMatcher result = new UidMatcher();
        // Same source and target, or an empty UID list, return an empty matcher without opening
        // any folder.
        if(!Params.getTargetFolder(getParams()).equals(Params.getSourceFolder(getParams()))) {
            if(Params.getMessageUids(getParams()).length > 0) {
                AppendUID copiedUids[] = moveMessages(store);
                // Example: UIDs 10 and 11 moved from a source folder to a target that reports new
                // UIDs 501 and 502 give ids built from the source name with 10 and 11, mapped to
                // ids built from the target name with 501 and 502.
                if(copiedUids != null)
                    result.addMapping(result.toMessageIds(Params.getSourceFolder(getParams()), Params.getMessageUids(getParams())), result.toAppendMessageIds(Params.getTargetFolder(getParams()), copiedUids));
            }
        }
        return result;
    }
}
