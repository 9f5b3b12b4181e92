/*
 * Uploads one message to a named IMAP folder with the given flags and reports upload progress. The
 * message is wrapped in a MimeMessageSendObserver that carries both the progress listener and a
 * cancel observer. The wrapper, not the raw message, is what gets appended, so its observers see
 * the upload as it happens. A cancellation during the append ends the request with the same
 * EmptyResult as success.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPStore;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * Appends the message with the given flags to the given folder.
 *
 * @see ru.pelraro.data.cmd.imap.ImapAppendMessageToFolderCommandGroup
 */
class ImapAppendMessageToFolderCommand extends ImapCommand<ImapAppendMessageToFolderCommand.Params, EmptyResult> {

    private final MimeMessageSendObserver sendObserver;
    /**
     * Bound to this command; a cancellation surfaces as CancelledCommandException, which
     * performRequest catches.
     */
    private final CancelledCommandObserver cancelObserver = new CancelledCommandObserver(this);

    public ImapAppendMessageToFolderCommand(Params params, IMAPStore store, ProgressListener progressListener) {
        super(params, store);
        // The progress listener stays attached for the wrapper's lifetime, while the cancel
        // observer is attached only until the request ends.
        sendObserver = new MimeMessageSendObserver(Params.getMessage(params));
        sendObserver.addObserver(progressListener);
        sendObserver.addObserver(cancelObserver);
    }

    @Override
    protected EmptyResult performRequest(IMAPStore store) throws MessagingException {
        try {
            // With true, JavaMail's setFlags adds the given flags to the wrapper rather than
            // clearing them.
            sendObserver.setFlags(Params.getFlags(getParams()), true);
            store.getFolder(Params.getFolderName(getParams())).appendMessages(new Message[] {sendObserver});
        } catch (CancelledCommandObserver.CancelledCommandException ignored) {
        } finally {
            // The cancel observer is detached whether the append succeeded, was cancelled or
            // threw.
            sendObserver.removeObserver(cancelObserver);
        }
        return new EmptyResult();
    }

    /**
     * The static accessors are package-private, so only code in this package can read the params.
     */
    public static class Params {
        private final MimeMessage mMessage;
        private final String mFolderName;
        private final Flags mFlags;

        public Params(MimeMessage newMessage, String folderName, Flags flags) {
            mMessage = newMessage;
            mFolderName = folderName;
            mFlags = flags;
        }

        static Flags getFlags(Params params) {
            return params.mFlags;
        }

        static String getFolderName(Params params) {
            return params.mFolderName;
        }

        static MimeMessage getMessage(Params params) {
            return params.mMessage;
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

            // All three fields must be non-null for equals and hashCode; the message is compared
            // by its own equals.
            if (!mMessage.equals(params.mMessage)) {
                return false;
            }
            if (!mFolderName.equals(params.mFolderName)) {
                return false;
            }
            return mFlags.equals(params.mFlags);

        }

        @Override
        public int hashCode() {
            int result = mMessage.hashCode();
            result = 31 * result + mFolderName.hashCode();
            result = 31 * result + mFlags.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mMessage=" + mMessage +
                    ", mFolderName='" + mFolderName + '\'' +
                    ", mFlags=" + mFlags +
                    '}';
        }
    }
}
