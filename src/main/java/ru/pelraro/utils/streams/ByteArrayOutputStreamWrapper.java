package ru.pelraro.utils.streams;

import java.io.InputStream;

/**
 * A buffer written as an output stream and read back as an input stream.
 */
public interface ByteArrayOutputStreamWrapper {
    InputStream toInputStream();
}
