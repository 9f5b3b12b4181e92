/*
 * Copies an input stream into an output stream that a subclass creates, in 16 KB chunks, reporting
 * the cumulative byte count after each write. abort may be called from another thread. It takes
 * the same monitor as writes, so closing the output never overlaps a chunk write. A write that
 * then fails is swallowed because the aborted flag is set. The flags are volatile so the read loop
 * and isReceived see changes made by other threads.
 */
package ru.pelraro.logic.cmd;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.util.log.Log;

public abstract class StreamReceiver<T extends OutputStream> {
    private static final Log LOG = Log.getLog("StreamReceiver");
    private volatile boolean received;
    private volatile boolean aborted;
    protected OutputStream output;

    /**
     * Writes under the object's lock so abort cannot close the stream in the middle of a chunk.
     */
    private void writeChunk(int read, long receivedSize, byte[] buff) throws IOException {
        try {
            synchronized (this) {
                output.write(buff, 0, read);
            }
            onProgress(receivedSize);
            // Reflects only the latest chunk. A later write failure resets it to false, and the
            // IOException is rethrown unless the receive was aborted.
            received = true;
        } catch (IOException e) {
            e.printStackTrace();
            received = false;
            if (!aborted) {
                throw e;
            }
        }
    }

    /**
     * The loop ends on end of stream (-1), on a zero-length read, or once aborted. For example, a
     * 40960-byte stream gives chunks of 16384, 16384 and 8192 bytes, with progress values 16384,
     * 32768 and 40960.
     */
    private void readStream(InputStream is) throws IOException {
        byte[] buff = new byte[16 * 1024];
        int read;
        long receivedSize = 0;
        do {
            read = is.read(buff, 0, buff.length);
            if (read >= 0) {
                receivedSize += read;
                writeChunk(read, receivedSize, buff);
            }
        } while (!aborted && (read > 0));
    }

    protected void onFinished() {}

    /**
     * Sets the flag and closes the output while holding the lock, so any write in progress
     * finishes first. By default onAborted calls onFinished.
     */
    public void abort() {
        LOG.d("Abort file receive");
        synchronized (this) {
            aborted = true;

            if (output != null) {
                try {
                    output.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            onAborted();
        }
    }

    protected void finish() {
        onFinished();
    }

    protected void onAborted() {
        onFinished();
    }

    protected void onProgress(long received) {}

    public boolean isReceived() {
        synchronized (this) {
            return received;
        }
    }

    /**
     * On normal completion only closeStream runs. finish is called only when creating or copying
     * throws, and the exception is then rethrown.
     */
    public void receive(InputStream is) throws IOException {
        try {
            synchronized (this) {
                output = createOutputStream();
            }
            readStream(is);
        } catch (Throwable e) {
            closeStream();
            finish();
            throw e;
        }
        closeStream();
    }

    protected abstract void closeStream();

    protected abstract OutputStream createOutputStream() throws FileNotFoundException;
}
