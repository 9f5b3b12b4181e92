/*
 * Contract for a source that turns ImageParameters plus a target width and height into a Result,
 * and also reports an expiry date and the Glide DataSource it counts as. Result bundles a success
 * flag, a stream, an optional source file and an optional error.
 */
package ru.pelraro.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Date;

public interface ImageDownloader {

    final class Result {
        private final boolean success;
        private final InputStream inputStream;
        private Exception error;
        private final File srcFile;

        /**
         * A failure carries an empty in-memory stream rather than null, which keeps the NonNull
         * stream getter honest, so readers can consume it without a null check; srcFile stays
         * null.
         */
        public static Result failure(Exception error) {
            return new Result(false, new ByteArrayInputStream(new byte[0]), null, error);
        }

        public Exception getError() {
            return error;
        }

        /**
         * Both shorter constructors leave error null, and this one also leaves srcFile null.
         */
        public Result(boolean success, InputStream inputStream) {
            this(success, inputStream, null);
        }

        public Result(boolean success, InputStream inputStream, @Nullable File srcFile) {
            this(success, inputStream, srcFile, null);
        }

        public Result(boolean success, InputStream inputStream, @Nullable File srcFile, Exception error) {
            this.success = success;
            this.inputStream = inputStream;
            this.srcFile = srcFile;
            this.error = error;
        }

        public boolean isSuccess() {
            return success;
        }

        @NonNull
        public InputStream getInputStream() {
            return inputStream;
        }

        @Nullable
        public File getSrcFile() {
            return srcFile;
        }
    }

    Result downloadToStream(ImageParameters image, Context context, int width, int height);

    Date getExpiredDate2();

    DataSource getDataSource();
}
