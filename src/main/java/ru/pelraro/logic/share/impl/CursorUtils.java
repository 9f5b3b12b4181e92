package ru.pelraro.logic.share.impl;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

/**
 * Reads the name and size of a shared file from a content provider's cursor, which must be on the
 * file's row.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    /** The size column, or 0 when the provider gives none. */
    public static long getSize(Cursor cursor) {
        int index = cursor.getColumnIndex(OpenableColumns.SIZE);
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getLong(index);
        }
        return 0L;
    }

    /** The display name column, or the last segment of the uri when the provider gives none. */
    public static String getDisplayName(Uri uri, Cursor cursor) {
        String name = getString(cursor, OpenableColumns.DISPLAY_NAME);
        return name != null ? name : lastSegment(uri);
    }

    /** Like getDisplayName; media providers may give only a title. */
    static String getName(Uri uri, Cursor cursor) {
        String name = getString(cursor, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = getString(cursor, MediaStore.MediaColumns.TITLE);
        }
        return name != null ? name : lastSegment(uri);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0 && !cursor.isNull(index)) {
            String value = cursor.getString(index);
            return value == null || value.isEmpty() ? null : value;
        }
        return null;
    }

    private static String lastSegment(Uri uri) {
        String segment = uri == null ? null : uri.getLastPathSegment();
        return segment != null ? segment : "";
    }
}
