/*
 * Wraps a MimeMessage and reports its full serialized length as its size. The length is computed
 * once in the constructor by writing the whole message into a stream that only counts bytes.
 */
package ru.pelraro.data.cmd.imap;

import java.io.IOException;
import java.io.OutputStream;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

class MimeMessageKnownSize extends MimeMessageWrapper {
    private final int size;

    public MimeMessageKnownSize(MimeMessage message) throws IOException, MessagingException {
        super(message);
        // The size is fixed at construction, so later changes to the wrapped message are not
        // reflected.
        size = computeSize(message);
    }

    private int computeSize(MimeMessage message) throws IOException, MessagingException {
        LengthCounterOutputStream countStream = new LengthCounterOutputStream();
        message.writeTo(countStream);
        return LengthCounterOutputStream.getLength(countStream);
    }

    @Override
    public int getSize() {
        return size;
    }

    /**
     * Discards every byte and keeps only an int count of how many were written.
     */
    private static class LengthCounterOutputStream extends OutputStream {
        private int length;

        @Override
        public void write(byte[] b) {
            length += b.length;
        }

        @Override
        public void write(byte[] b, int off, int len) {
            length += len;
        }

        @Override
        public void write(int b) {
            length++;
        }

        static int getLength(LengthCounterOutputStream stream) {
            return stream.length;
        }
    }
}
