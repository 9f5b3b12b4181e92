/*
 * Groups the types used to load a message attachment. Params names the message id, sender, file
 * name and attachment info, and Command exposes those Params. Result carries the loaded file and
 * its content length, and ProgressData reports a byte count while loading runs.
 */
package ru.pelraro.data.cmd;

import java.io.File;
import java.io.IOException;

import ru.pelraro.logic.content.AttachInformation;

public final class AttachRequest {

    public interface Params {

        String getMsgId();

        String getFrom();

        String getFileName();

        AttachInformation getAttach();
    }

    public interface Command {

        Params getParams();
    }

    public static class Result {

        private final File file;
        private final long contentLength;
        private final IOException error;

        public Result(File file, long contentLength) {
            this(file, contentLength, null);
        }

        /**
         * The public constructor passes null here, so getError returns null for every Result built
         * through it.
         */
        private Result(File file, long contentLength, IOException error) {
            this.file = file;
            this.contentLength = contentLength;
            this.error = error;
        }

        public IOException getError() {
            return error;
        }

        public long getContentLength() {
            return contentLength;
        }

        public File getLoadFile() {
            return file;
        }
    }

    public static class ProgressData {

        private final long bytes;

        public ProgressData(long bytes) {
            this.bytes = bytes;
        }

        public long getBytes() {
            return bytes;
        }
    }
}
