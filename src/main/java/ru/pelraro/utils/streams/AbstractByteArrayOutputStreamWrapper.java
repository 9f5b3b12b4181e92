/*
 * Gives an output stream whose written bytes can later be read back as an input stream. Default
 * buffers everything in a ByteArrayOutputStream and hands out a copy of the bytes written so far;
 * Persistent writes to a file it opens on the first write and reads that file back after a flush.
 */
package ru.pelraro.utils.streams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An output stream whose written bytes can be read back: kept in memory (Default) or in a file
 * (Persistent).
 */
public abstract class AbstractByteArrayOutputStreamWrapper extends OutputStream {

    public abstract InputStream getInputStream() throws IOException;

    public static class Default extends AbstractByteArrayOutputStreamWrapper implements ByteArrayOutputStreamWrapper {
        private final ByteArrayOutputStream stream;

        public Default(ByteArrayOutputStream stream) {
            this.stream = stream;
        }

        @Override
        public void write(int b) {
            stream.write(b);
        }

        @Override
        public void write(byte[] buffer, int offset, int length) {
            stream.write(buffer, offset, length);
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return toInputStream();
        }

        @Override
        public InputStream toInputStream() {
            // toByteArray copies, so the returned stream is a snapshot: bytes written afterwards
            // are not in it.
            return new ByteArrayInputStream(stream.toByteArray());
        }
    }

    public static class Persistent extends AbstractByteArrayOutputStreamWrapper {
        private final File file;
        private OutputStream out;

        public Persistent(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        /**
         * The file is opened, and a FileOutputStream truncates it, only on the first write; with
         * no writes the file is left untouched.
         */
        private OutputStream out() throws IOException {
            if (out == null) {
                out = new FileOutputStream(file);
            }
            return out;
        }

        @Override
        public void write(int b) throws IOException {
            out().write(b);
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out().write(buffer, offset, length);
        }

        @Override
        public void flush() throws IOException {
            if (out != null) {
                out.flush();
            }
        }

        @Override
        public void close() throws IOException {
            if (out != null) {
                out.close();
            }
        }

        @Override
        public InputStream getInputStream() throws IOException {
            // Flushing first makes every written byte visible to the new reader; if nothing was
            // written, the reader sees whatever the file already held, or FileNotFoundException
            // when it does not exist.
            flush();
            return new FileInputStream(file);
        }
    }
}
