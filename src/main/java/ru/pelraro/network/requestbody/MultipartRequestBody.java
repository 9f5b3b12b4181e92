/*
 * Collects the pieces of a multipart form body: plain name/value pairs given at construction,
 * stream parts added one at a time, and a list of byte parts. accept sends the whole object to
 * produceMultipart, which reads all three lists through the getters.
 */
package ru.pelraro.network.requestbody;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.network.OutputStreamWrapper;

public class MultipartRequestBody implements RequestBody {
    private final List inputStreamParts = new ArrayList();
    private final List byteStreamParts = new ArrayList();
    private final List nameValuePairs;

    /**
     * The list is kept by reference, so pairs the caller adds to it later still appear when the
     * body is produced.
     */
    public MultipartRequestBody(List paramList) {
        nameValuePairs = paramList;
    }

    public void addInputStreamPart(String name, InputStream stream, String fileName) {
        inputStreamParts.add(new InputStreamPart(name, stream, fileName));
    }

    public List getByteStreamParts() {
        return byteStreamParts;
    }

    public List getInputStreamParts() {
        return inputStreamParts;
    }

    public List getNameValuePairs() {
        return nameValuePairs;
    }

    /**
     * Bundles a form field name, the stream to upload and the file name reported for that part.
     */
    public static class InputStreamPart {
        private final String name;
        private final InputStream stream;
        private final String fileName;

        InputStreamPart(String nameValue, InputStream streamValue, String fileNameValue) {
            name = nameValue;
            stream = streamValue;
            fileName = fileNameValue;
        }

        public String getFileName() {
            return fileName;
        }

        public InputStream getStream() {
            return stream;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Read by the producer as a field name, a file name and the raw bytes sent as one part.
     */
    public static class ByteStreamPart {
        private String name;
        private byte[] bytes;
        private String fileName;

        public byte[] getBytes() {
            return bytes;
        }

        public String getFileName() {
            return fileName;
        }

        public String getName() {
            return name;
        }
    }

    @Override
    public Object accept(BodyProducer bodyProducer, OutputStreamWrapper stream) {
        return bodyProducer.produceMultipart(this, stream);
    }

}
