package ru.pelraro.utils.streams;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Unzips a gzip-encoded body; the count is of the compressed bytes that came over the wire.
 */
public class GzipStatisticalInputStream extends StatisticalInputStream {
    private final CountingInputStream raw;
    private GZIPInputStream unzipped;

    public GzipStatisticalInputStream(InputStream in) {
        this.raw = new CountingInputStream(in);
    }

    /** The gzip header is read on first use, so constructing never blocks on the network. */
    private GZIPInputStream unzipped() throws IOException {
        if (unzipped == null) {
            unzipped = new GZIPInputStream(raw);
        }
        return unzipped;
    }

    @Override
    public long getBytesCount() {
        return raw.getCount();
    }

    @Override
    public int read() throws IOException {
        return unzipped().read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return unzipped().read(buffer, offset, length);
    }

    @Override
    public int available() throws IOException {
        return unzipped().available();
    }

    @Override
    public void close() throws IOException {
        if (unzipped != null) {
            unzipped.close();
        } else {
            raw.close();
        }
    }
}
