/*
 * Wraps an input stream and a declared length as a request body; accept routes it to
 * produceStream, which reads the stream through getStream.
 */
package ru.pelraro.network.requestbody;

import java.io.InputStream;

import ru.pelraro.network.OutputStreamWrapper;

public class StreamRequestBody implements RequestBody {

    private final InputStream stream;
    private final long length;

    public StreamRequestBody(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }

    @Override
    public Object accept(BodyProducer bodyProducer, OutputStreamWrapper stream) {
        return bodyProducer.produceStream(this, stream);
    }

    public InputStream getStream() {
        return stream;
    }
}
