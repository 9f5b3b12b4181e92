package ru.pelraro.utils.streams;

import java.io.InputStream;

/**
 * A network input stream that knows how many bytes came over the wire.
 */
public abstract class StatisticalInputStream extends InputStream {
    public abstract long getBytesCount();
}
