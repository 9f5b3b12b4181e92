/*
 * Holds raw bytes and a content type for a request body, defaulting to markdown text in UTF-8 when
 * none is given; accept hands itself to the producer's produceBytes, which reads both values
 * through the getters.
 */
package ru.pelraro.network.requestbody;

import ru.pelraro.network.OutputStreamWrapper;

public class ByteRequestBody implements RequestBody {

    private final byte[] bytes;
    private final String contentType;

    public ByteRequestBody(byte[] bytes) {
        this(bytes, "text/x-markdown; charset=utf-8");
    }

    public ByteRequestBody(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }

    @Override
    public Object accept(BodyProducer bodyProducer, OutputStreamWrapper stream) {
        return bodyProducer.produceBytes(this, stream);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getContentType() {
        return contentType;
    }
}
