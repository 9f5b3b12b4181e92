/*
 * Thin wrapper over a ContentResolver bound to one base Uri: each call targets either that Uri or
 * the Uri with one extra path segment. ImageParametersTable passes a disk cache key as that
 * segment to reach a single row.
 */
package ru.pelraro.imageloader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

public class ImageParametersProvider {

    private final ContentResolver contentResolver;
    private final Uri baseUri;

    public ImageParametersProvider(ContentResolver contentResolver,
                                   Uri baseUri) {
        this.contentResolver = contentResolver;
        this.baseUri = baseUri;
    }

    private Uri buildUri(String path) {
        // appendPath adds the string as one encoded segment, so a key such as "3007" or "-12"
        // becomes the last segment of the base Uri.
        return baseUri.buildUpon().appendPath(path).build();
    }

    public final int deleteByPath(String path, String selection, String[] selectionArgs) {
        return contentResolver.delete(buildUri(path), selection, selectionArgs);
    }

    public Uri insertRow(ContentValues values) {
        // Inserts always go to the base Uri; the returned Uri comes from the provider.
        return contentResolver.insert(baseUri, values);
    }

    public Cursor queryByPath(String path, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        return contentResolver.query(buildUri(path), projection, selection, selectionArgs, sortOrder);
    }

    public final int delete(String selection, String[] selectionArgs) {
        return contentResolver.delete(baseUri, selection, selectionArgs);
    }

    public int updateByPath(String path, ContentValues values) {
        // Passes no selection, so the path Uri alone decides which rows change.
        return contentResolver.update(buildUri(path), values, null, null);
    }

    @Nullable
    public Cursor query(@Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        return contentResolver.query(baseUri, projection, selection, selectionArgs, sortOrder);
    }
}
