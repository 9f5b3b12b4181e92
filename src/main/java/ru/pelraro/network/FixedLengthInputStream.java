/*
 * Wraps another stream and reports end of stream once a set number of bytes has been returned,
 * leaving the rest of the source unread. Mark, reset, skip, available and close go straight to the
 * source.
 */
package ru.pelraro.network;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream to limit a number of bytes read from another stream.
 */
public class FixedLengthInputStream extends InputStream {
    private long bytesRead;
    private long length;
    private InputStream source;

    public FixedLengthInputStream(InputStream source, long length) {
        this.source = source;
        this.length = length;
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        // A length of zero or less makes every read return -1 at once.
        if (bytesRead >= length)
            return -1;

        int result = source.read();
        if (result != -1)
            bytesRead++;

        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        // Read calls count bytes. Once bytesRead reaches length, it reports end of stream
        // without touching source.
        if (bytesRead >= length)
            return -1;

        // Caps the request at the bytes left. With length 10, bytesRead 8 and count 4096, at most
        // 2 bytes are read; the cast fits because the minimum never exceeds count.
        int result = source.read(buffer, offset, (int) Math.min(count, length - bytesRead));
        if (result > 0)
            bytesRead += result;

        return result;
    }

    @Override
    public void reset() throws IOException {
        source.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skipped bytes are not added to bytesRead, so they do not count toward the limit.
        return source.skip(byteCount);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Routes through the ranged read so the length limit applies here too.
        return read(buffer, 0, buffer.length);
    }
}
