/*
 * Passes reads straight through a CountingInputStream, so getBytesCount reports the bytes this
 * stream has handed out. InputStream's default skip reads through read(byte[], int, int), so
 * skipped bytes are counted too.
 */
package ru.pelraro.utils.streams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Passes the stream through unchanged, counting the bytes read.
 */
public class StatisticalInputStreamImpl extends StatisticalInputStream {
    private final CountingInputStream in;

    public StatisticalInputStreamImpl(InputStream in) {
        this.in = new CountingInputStream(in);
    }

    @Override
    public long getBytesCount() {
        return in.getCount();
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return in.read(buffer, offset, length);
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
