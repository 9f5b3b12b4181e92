/*
 * Collects received bytes in memory, starting with an 8192-byte buffer. toInputStream replays them
 * and requires the output to have been created.
 */
package ru.pelraro.logic.cmd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ByteArrayStreamReceiver extends StreamReceiver<ByteArrayOutputStream> {

    @Override
    protected void closeStream() {
    }

    @Override
    protected ByteArrayOutputStream createOutputStream() {
        return new ByteArrayOutputStream(8192);
    }

    public InputStream toInputStream() {
        return new ByteArrayInputStream(((ByteArrayOutputStream) output).toByteArray());
    }

}
