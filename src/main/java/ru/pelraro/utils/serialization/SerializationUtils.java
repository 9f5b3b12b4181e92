/*
 * Converts objects to and from Java serialization byte arrays, logging any failure and returning
 * null instead of throwing.
 */
package ru.pelraro.utils.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import ru.pelraro.util.log.Log;

public class SerializationUtils {

    private final static Log log = Log.getLog("SerializationUtils");

    public static Object deserialize(byte[] what) {
        Object result = null;
        // A null array returns null without touching any stream.
        if (what == null) return result;
        ByteArrayInputStream inStream = new ByteArrayInputStream(what);
        ObjectInput o = null;
        try {
            o = new ObjectInputStream(inStream);
            // A stored null also reads back as null, so a null result does not tell it apart from
            // a failure.
            return o.readObject();
        } catch (ClassNotFoundException | IOException e) {
            log.e(e.getMessage(), e);
        } finally {
            // The object stream stays null if its constructor failed, for example on a bad stream
            // header, and then only the byte stream is closed.
            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    log.e(e.getMessage(), e);
                }
            }
            try {
                inStream.close();
            } catch (IOException e) {
                log.e(e.getMessage(), e);
            }
        }

        return null;
    }

    public static byte[] serialize(Object what) {
        byte[] result = null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        ObjectOutput o = null;
        try {
            o = new ObjectOutputStream(outStream);
            // A non-serializable object throws NotSerializableException, which is an IOException,
            // so the method returns null.
            o.writeObject(what);
            // Flushing before toByteArray pushes buffered data into the byte stream.
            o.flush();
            result = outStream.toByteArray();
        } catch (IOException e) {
            log.e(e.getMessage(), e);
        } finally {
            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    log.e(e.getMessage(), e);
                }
            }
            try {
                outStream.close();
            } catch (IOException e) {
                log.e(e.getMessage(), e);
            }
        }
        return result;
    }
}
