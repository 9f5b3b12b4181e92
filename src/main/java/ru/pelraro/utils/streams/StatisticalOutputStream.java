/*
 * Counts the bytes passed to the wrapped stream, adding each count only after the underlying write
 * returns, so a write that throws adds nothing.
 */
package ru.pelraro.utils.streams;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes writes through, counting the bytes written.
 */
public class StatisticalOutputStream extends FilterOutputStream {
    private long count;

    public StatisticalOutputStream(OutputStream out) {
        super(out);
    }

    public long getBytesCount() {
        return count;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        count++;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // Hands the whole chunk over at once instead of FilterOutputStream's byte-by-byte loop.
        out.write(buffer, offset, length);
        count += length;
    }
}
