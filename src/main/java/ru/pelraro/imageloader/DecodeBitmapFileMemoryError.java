package ru.pelraro.imageloader;

import java.io.File;

/**
 * An out-of-memory error while decoding an image file, with what was decoded and how full the
 * caches were.
 */
public class DecodeBitmapFileMemoryError extends OutOfMemoryError {

    private DecodeBitmapFileMemoryError(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }

    /**
     * Collects the details of the failed decode; the cache sizes are added when the error is built.
     */
    public static class Builder {
        private final OutOfMemoryError cause;
        private File file;
        private String dimensions = "";

        public Builder(OutOfMemoryError cause) {
            this.cause = cause;
        }

        public Builder withFile(File file) {
            this.file = file;
            return this;
        }

        public Builder withDimensions(int rawHeight, int rawWidth, int inSampleSize, int dstHeight, int dstWidth) {
            this.dimensions = "raw " + rawWidth + "x" + rawHeight + ", sample " + inSampleSize
                    + ", requested " + dstWidth + "x" + dstHeight;
            return this;
        }

        public DecodeBitmapFileMemoryError build(CacheSizeInfo cacheSizeInfo) {
            String message = "Out of memory decoding "
                    + (file != null ? file.getPath() + " (" + file.length() + " bytes)" : "a file")
                    + ", " + dimensions
                    + ", memory cache " + cacheSizeInfo.getMemoryCacheSize()
                    + ", cache " + cacheSizeInfo.getCacheSize();
            return new DecodeBitmapFileMemoryError(message, cause);
        }
    }

    /**
     * Carries the builder out of the decoder to the caller that can measure the caches.
     */
    public static class HolderException extends Exception {
        private final Builder builder;

        public HolderException(Builder builder) {
            super(builder.cause);
            this.builder = builder;
        }

        public Builder getBuilder() {
            return builder;
        }
    }
}
