/*
 * Builds a thumbnail for a cloud file reference. It first asks the content resolver for a concrete
 * file path, then picks a strategy by that path's scheme. A path sharing the MediaStore external
 * images URI scheme is copied straight from the resolver into the persistent wrapper. Any other
 * scheme, or no resolved path, takes LEGACY, which reaches the parent FileThumbnailsDownloader's
 * loadThumbnail through downloadViaStrategy and fetchThumbnail. Enum constant bodies cannot call
 * the outer class's super method themselves, which is why those two helpers pass the call back
 * through the downloader instance.
 */
package ru.pelraro.imageloader.downloader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

public class CloudFileThumbnailsDownloader extends FileThumbnailsDownloader {
    private static final Log log = Log.getLog("CloudFileThumbnailsDownloader");

    @Override
    protected Result loadThumbnail(Context context, ImageParameters params, AbstractByteArrayOutputStreamWrapper.Persistent wrapper, int width, int height) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        // The parameters' string form is used as the content URI to query.
        String uri = params.toString();
        final String resolvedPath = resolveFilePath(contentResolver, uri);
        Result result;
        // With no resolved path, only the path part of the parameters' URL is handed to the legacy
        // thumbnail code.
        if (resolvedPath == null) {
            final ImageParameters modifiedImageParameters = new ImageParameters(Uri.parse(params.getUrl()).getPath());
            GetCloudPreviewStrategy downloadStrategy = GetCloudPreviewStrategy.LEGACY;
            result = downloadStrategy.downloadToStream(this, modifiedImageParameters, wrapper, context, width, height);
        } else {
            final ImageParameters modifiedImageParameters = new ImageParameters(resolvedPath);
            final Uri actualUri = Uri.parse(resolvedPath);
            // Example: a resolved "content" URI matches FROM_URI_DIRECTLY, while a plain file path
            // has a null scheme and matches LEGACY.
            GetCloudPreviewStrategy downloadStrategy = GetCloudPreviewStrategy.instantiate(actualUri.getScheme());
            result = downloadStrategy.downloadToStream(this, modifiedImageParameters, wrapper, context, width, height);
        }
        return result;
    }

    private enum GetCloudPreviewStrategy {
        /**
         * The null scheme lets instantiate return LEGACY for scheme-less paths, since
         * TextUtils.equals treats two nulls as equal.
         */
        LEGACY(null) {
            @Override
            public Result downloadToStream(CloudFileThumbnailsDownloader downloader, ImageParameters params, AbstractByteArrayOutputStreamWrapper.Persistent wrapper, Context context, int width, int height) throws IOException {
                return CloudFileThumbnailsDownloader.downloadViaStrategy(downloader, context, params, wrapper, width, height);
            }
        },
        FROM_URI_DIRECTLY(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getScheme()) {
            @Override
            public Result downloadToStream(CloudFileThumbnailsDownloader downloader, ImageParameters params, AbstractByteArrayOutputStreamWrapper.Persistent wrapper, Context context, int width, int height) {
                final Uri uri = Uri.parse(params.getUrl());
                InputStream inputStream = null;
                try {
                    // Copies the resolver's stream into the wrapper and returns the wrapper's
                    // stream and file; an IOException becomes a failure result, and both streams
                    // are closed in every case.
                    inputStream = context.getContentResolver().openInputStream(uri);
                    AttachmentHelper.copyStream(inputStream, wrapper);
                    return new Result(true, wrapper.getInputStream(), wrapper.getFile());
                } catch (IOException e) {
                    return Result.failure(e);
                } finally {
                    closeQuietly(inputStream, wrapper);
                }
            }

            // Closes each non-null stream and logs a failed close at debug level, so one failure
            // does not leave the remaining streams open.
            private void closeQuietly(Closeable... closeables) {
                for (Closeable closeable : closeables) {
                    if (closeable != null) {
                        try {
                            closeable.close();
                        } catch (IOException e) {
                            getLog().d("error", e);
                        }
                    }
                }
            }
        };

        private final String mScheme;

        /**
         * Scans the constants in declaration order and returns the first whose scheme equals the
         * given one; an unmatched scheme falls back to LEGACY.
         */
        public static GetCloudPreviewStrategy instantiate(String scheme) {
            for (GetCloudPreviewStrategy strategy: values()) {
                if (TextUtils.equals(strategy.mScheme, scheme)) {
                    return strategy;
                }
            }
            return LEGACY;
        }

        GetCloudPreviewStrategy(String scheme) {
            mScheme = scheme;
        }

        public abstract Result downloadToStream(CloudFileThumbnailsDownloader downloader, ImageParameters params, AbstractByteArrayOutputStreamWrapper.Persistent wrapper, Context context, int width, int height) throws IOException;
    }

    /**
     * Gives the enum constant bodies access to this class's private static log.
     */
    static Log getLog() {
        return log;
    }

    /**
     * Reads the DATA column of the first row returned for the URI. The result is null when the
     * cursor is null or empty, when the column is absent, or when a SecurityException is thrown,
     * which is logged with the URI filtered. The cursor is closed in every case.
     */
    private static String resolveFilePath(ContentResolver contentResolver, String uri) {
        Cursor cursor = null;
        String resolvedPath = null;
        try {
            log.d("CloudFileThumbnailsDownloader uri = " + uri);
            cursor = contentResolver.query(Uri.parse(uri), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (dataIndex >= 0) {
                    resolvedPath = cursor.getString(dataIndex);
                }
            }
        } catch (SecurityException e) {
            log.e("Unable to resolve uri = " + logFilter.filter(uri), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resolvedPath;
    }

    /**
     * Entry point for LEGACY: it turns the static enum call into a call on the downloader
     * instance.
     */
    static Result downloadViaStrategy(CloudFileThumbnailsDownloader downloader, Context context, ImageParameters params, AbstractByteArrayOutputStreamWrapper.Persistent wrapper, int width, int height) throws IOException {
        return downloader.fetchThumbnail(context, params, wrapper, width, height);
    }

    private Result fetchThumbnail(Context context, ImageParameters params, AbstractByteArrayOutputStreamWrapper.Persistent wrapper, int width, int height) throws IOException {
        return super.loadThumbnail(context, params, wrapper, width, height);
    }
}
