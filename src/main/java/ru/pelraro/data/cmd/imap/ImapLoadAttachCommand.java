/*
 * Downloads one attachment of an IMAP message into a local file and reports progress while doing
 * so. The command first asks its AttachFileReceiver whether the file is already present. If it is
 * not, the command parses the message id into folder name and UID, opens that folder read-only,
 * fetches the message and walks its multipart tree along the part path to reach the attachment's
 * stream. The receiver reads that stream, owns the resulting file and holds the progress
 * observers, so observer calls and cancellation are forwarded to it. The folder is closed whether
 * the download succeeds or throws.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.logic.cmd.AttachFileReceiver;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

class ImapLoadAttachCommand extends ImapCommand<ImapLoadAttachCommand.Params, AttachRequest.Result> implements ProgressObservable<AttachRequest.ProgressData> {

    /**
     * Owns the local file and the progress observers; it is built from the same Params, so it
     * knows where the attachment belongs before any network call.
     */
    private final AttachFileReceiver receiver;

    /**
     * Identifies an attachment by sender, message id and attach entry; equals and hashCode cover
     * all five fields, so two requests for the same attachment compare equal.
     */
    public static class Params implements AttachRequest.Params {

        private final String from;

        private final String msgId;

        private final int attachHash;

        private final String fileName;

        private final MailAttacheEntry attach;

        public Params(String from, String msgId, MailAttacheEntry attach) {
            this.from = from;
            this.msgId = msgId;
            // The hash and file name are taken once, at construction; equals still compares the
            // entry itself as well.
            this.attachHash = attach.hashCode();
            this.fileName = attach.getFullName();
            this.attach = attach;
        }

        public String getAttachPartId() {
            return attach.getPartId();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // The cheap int comparison runs first, so the string and entry comparisons only run
            // when the hashes match.
            if (attachHash != params.attachHash) return false;
            if (!from.equals(params.from)) return false;
            if (!msgId.equals(params.msgId)) return false;
            if (!fileName.equals(params.fileName)) return false;
            return attach.equals(params.attach);

        }

        @Override
        public int hashCode() {
            int result = from.hashCode();
            result = 31 * result + msgId.hashCode();
            result = 31 * result + attachHash;
            result = 31 * result + fileName.hashCode();
            result = 31 * result + attach.hashCode();
            return result;
        }

        @Override
        public AttachInformation getAttach() {
            return attach;
        }

        @Override
        public String getFileName() {
            return fileName;
        }

        @Override
        public String getFrom() {
            return from;
        }

        @Override
        public String getMsgId() {
            return msgId;
        }
    }

    public ImapLoadAttachCommand(Context context, Params params, IMAPStore store, String accountName) {
        super(params, store);
        this.receiver = new AttachFileReceiver(context, accountName, params);
    }

    private InputStream openAttachStream(IMAPMessage messageByUID) throws IOException, MessagingException {
        // The first index of the parsed path is dropped so the walk starts at the message itself,
        // e.g. [1, 2, 0] becomes [2, 0]: body part 2 of the message, then body part 0 of that.
        List<Integer> path = getValuesConverter().parsePartId(getParams().getAttachPartId()).getPath();
        path.remove(0);
        return openPartStream(messageByUID, path);
    }

    /**
     * Consumes the path from the front while recursing, so the list is empty by the time a stream
     * is returned. A multipart node with indices left descends into the indexed body part. A node
     * with no indices left returns its own stream, even if it is multipart. A non-multipart node
     * that still has indices means the path and the structure disagree.
     */
    private InputStream openPartStream(Part parent, List<Integer> path) throws IOException, MessagingException {
        if (parent.isMimeType("multipart/*") && path.size() > 0) {
            Multipart content = (Multipart) parent.getContent();
            int nextSegment = path.get(0);
            path.remove(0);
            return openPartStream(content.getBodyPart(nextSegment), path);
        } else if (path.size() == 0) {
            return parent.getInputStream();
        } else {
            throw new IOException("Bad message structure");
        }
    }

    @Override
    public void addObserver(ProgressListener progressListener) {
        receiver.addObserver(progressListener);
    }

    @Override
    public List getObservers() {
        return receiver.getObservers();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Aborting the receiver reaches a download that is already writing the file.
        receiver.abort();
    }

    @Override
    public void removeObserver(ProgressListener progressListener) {
        receiver.removeObserver(progressListener);
    }

    public void notifyObservers(AttachRequest.ProgressData data) {
        receiver.notifyObservers(data);
    }

    @Override
    protected AttachRequest.Result performRequest(IMAPStore imapStore) throws IOException, MessagingException {
        // A file already received locally is returned without touching the server; observers still
        // get one progress event carrying its full length.
        if (receiver.hasContent()) {
            File file = receiver.getFile();
            receiver.notifyObservers(new AttachRequest.ProgressData(file.length()));
            return new AttachRequest.Result(file, file.length());
        }
        ImapMessageId imapMessageId = getValuesConverter().parseMessageId(getParams().getMsgId());
        IMAPFolder folder = (IMAPFolder) imapStore.getFolder(imapMessageId.getFolderName());
        try {
            // Read-only is enough because the message is only read.
            folder.open(IMAPFolder.READ_ONLY);
            IMAPMessage messageByUID = (IMAPMessage) folder.getMessageByUID(imapMessageId.getUid());
            // getMessageByUID yields null for an unknown UID; this check turns that into a
            // MessagingException carrying the UID.
            if (messageByUID == null) {
                throw new MessagingException("Message not found on server, uid " + imapMessageId.getUid());
            }
            InputStream is = openAttachStream(messageByUID);
            receiver.receive(is);
            // Both checks are needed, because the receiver may finish without content, and that
            // counts as a failed download.
            if (receiver.isReceived() && receiver.hasContent()) {
                File file = receiver.getFile();
                return new AttachRequest.Result(file, file.length());
            }
            throw new IOException("Could not receive attachment " + getParams().getAttachPartId());

        } finally {
            // Runs on every path, including the exceptions thrown above.
            closeFolder(folder);
        }
    }

}
