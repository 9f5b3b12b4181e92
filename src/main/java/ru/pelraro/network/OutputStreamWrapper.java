package ru.pelraro.network;

import java.io.OutputStream;

/**
 * Wraps the stream a request body is written to (to count or report the bytes written).
 */
public interface OutputStreamWrapper {

    OutputStream wrapOutputStream(OutputStream outputStream);
}
