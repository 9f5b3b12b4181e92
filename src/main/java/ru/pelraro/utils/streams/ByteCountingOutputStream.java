package ru.pelraro.utils.streams;

import java.io.OutputStream;

/**
 * Keeps nothing, only counts the bytes written to it (to measure a serialized size).
 */
public class ByteCountingOutputStream extends OutputStream {
    private long count;

    public long getByteCount() {
        return count;
    }

    @Override
    public void write(int b) {
        count++;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        count += length;
    }
}
