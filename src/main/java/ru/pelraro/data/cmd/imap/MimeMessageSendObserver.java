/*
 * Wraps a MimeMessage so that serializing it reports progress. Both writeTo overloads wrap the
 * target stream, and each write is forwarded to the real stream before the running byte total is
 * sent to the listeners through the delegate. The total lives in the wrapper and is never reset,
 * so a second serialization continues counting from where the first one stopped.
 */
package ru.pelraro.data.cmd.imap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

class MimeMessageSendObserver extends MimeMessageWrapper implements ProgressObservable<ProgressData>  {
    private final ProgressObservableDelegate<ProgressData> delegate = new ProgressObservableDelegate<>();
    /**
     * An AtomicLong holds the running total across all writes made through any wrapped stream.
     */
    private final AtomicLong bytesWritten = new AtomicLong();

    public MimeMessageSendObserver(MimeMessage message) {
        super(message);
    }

    @Override
    public void addObserver(ProgressListener listener) {
        delegate.addObserver(listener);
    }
    public void notifyObservers(ProgressData data) {
        delegate.notifyObservers(data);
    }

    @Override
    public List getObservers() {
        return delegate.getObservers();
    }

    @Override
    public void removeObserver(ProgressListener listener) {
        delegate.removeObserver(listener);
    }

    @Override
    public void writeTo(OutputStream os, String[] ignoreList) throws IOException, MessagingException {
        super.writeTo(new ObserverOutputStream(os), ignoreList);
    }

    @Override
    public void writeTo(OutputStream os) throws IOException, MessagingException {
        super.writeTo(new ObserverOutputStream(os));
    }

    private class ObserverOutputStream extends OutputStream {
        private final OutputStream target;

        public ObserverOutputStream(OutputStream target) {
            this.target = target;
        }

        private void reportProgress(int bytesCount) {
            // Reports the cumulative count, not the size of this chunk, with a null second value.
            notifyObservers(new ProgressData(bytesWritten.addAndGet(bytesCount), null));
        }

        @Override
        public void close() throws IOException {
            target.close();
        }

        @Override
        public void flush() throws IOException {
            target.flush();
        }

        @Override
        public void write(byte[] b) throws IOException {
            // The byte count is reported only after the target write returns, so a write that
            // throws reports no progress.
            target.write(b);
            reportProgress(b.length);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            target.write(b, off, len);
            // Counts len, not b.length, so only the bytes actually forwarded are added.
            reportProgress(len);
        }

        @Override
        public void write(int b) throws IOException {
            target.write(b);
            reportProgress(1);
        }
    }
}
