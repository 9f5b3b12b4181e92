/*
 * Wraps a media store cursor and reads fields of the current row by column name, caching each
 * name's column index so repeated reads skip the lookup. Callers advance rows with hasNext and
 * then call the getters, which read whatever row the cursor is on. setCursor swaps in a new
 * cursor, closes the old one and empties the cache, because indexes belong to the previous
 * cursor's columns. Optional columns read as 0 or null when absent, and an empty bucket name is
 * replaced by a string resource.
 */
package ru.pelraro.filemanager.models;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ru.velvatra.R;
import ru.pelraro.filemanager.thumbsource.Thumbnail;

public class IndexCachingCursorWrapper {

    private Cursor cursor;
    private final String defaultBucketName;

    // Column name -> column index of the current cursor
    private Map indexCache;

    public IndexCachingCursorWrapper(Context context, Cursor cursor) {
        // Resolved once from resources, and returned by getBucketDisplayName for rows without a
        // bucket name.
        defaultBucketName = context.getString(R.string.default_bucket_name);

        this.cursor = cursor;
        indexCache = new HashMap();
    }

    private void clearIndexCache() {
        indexCache.clear();
    }

    public void close() {
        // Emptying the cache first means a later setCursor starts without stale indexes.
        clearIndexCache();

        if (cursor != null) {
            cursor.close();
        }
    }


    public String getBucketDisplayName() {
        int idx = getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        String str = cursor.getString(idx);
        // Both null and empty names fall back to the default bucket name.
        return TextUtils.isEmpty(str) ? defaultBucketName : str;
    }

    protected int getColumnIndex(String name) {
        Integer index = (Integer) indexCache.get(name);
        if (index == null) {
            // A missing column gives -1, which is cached too; the optional getters check for -1,
            // while the required ones hand it straight to the cursor.
            index = cursor.getColumnIndex(name);
            indexCache.put(name, index);
        }

        return index;
    }

    public String getMediaUri(boolean video) {

        // Appends the row's _ID to the video or image external table URI; e.g. id 42 gives the
        // images content URI ending in /42.
        Uri thumbUri = video ? ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getId()) : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getId());

        return thumbUri.toString();
    }

    public int getCount() {
        // A null cursor counts as empty rather than failing.
        return cursor != null ? cursor.getCount() : 0;
    }

    public long getDateModified() {
        return cursor.getLong(getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
    }

    public Point getDimensions() {
        final int widthIdx = getColumnIndex(MediaStore.Images.Media.WIDTH);
        final int heightIdx = getColumnIndex(MediaStore.Images.Media.HEIGHT);
        if (widthIdx != -1 && heightIdx != -1) {
            int width = cursor.getInt(widthIdx);
            int height = cursor.getInt(heightIdx);
            // A zero in either dimension is treated like a missing column, giving null.
            if (width != 0 && height != 0) {
                return new Point(width, height);
            }
        }

        return null;
    }

    public long getId() {
        return cursor.getLong(getColumnIndex(MediaStore.Images.Media._ID));
    }

    public int getOrientation() {
        final int idx = getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
        return idx != -1 ? cursor.getInt(idx) : 0;
    }

    public String getDataPath() {
        return cursor.getString(getColumnIndex(MediaStore.MediaColumns.DATA));
    }

    public Thumbnail.PlaybackData getPlaybackData() {
        int idx = getColumnIndex(MediaStore.Video.Media.DURATION);
        // A missing duration column gives a duration of 0.
        long duration = idx != -1 ? cursor.getLong(idx) : 0l;

        return new PlaybackDataImpl(duration);
    }

    public long getFileSize() {
        final int idx = getColumnIndex(MediaStore.MediaColumns.SIZE);
        return idx != -1 ? cursor.getLong(idx) : 0;
    }

    public boolean isValid() {
        // A row is usable only when it has a data path and a non-negative modification date; both
        // columns are read without a -1 check.
        return getDataPath() != null && getDateModified() >= 0;
    }

    public boolean hasNext() {
        // Each call moves the cursor one row; it returns false for a null cursor or after the last
        // row.
        return cursor != null && cursor.moveToNext();
    }

    private static class PlaybackDataImpl implements Thumbnail.PlaybackData {

        private long duration;

        public PlaybackDataImpl(long duration) {
            this.duration = duration;
        }

        @Override
        public long getDuration() {
            return duration;
        }

    }

    public void setCursor(Cursor cursor) {
        // Passing the current cursor again keeps it open.
        if (this.cursor == cursor) {
            return; // do nothing
        }

        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        // The cache is cleared because the new cursor may place columns at other indexes.
        clearIndexCache();

        // The old cursor is closed here, so the wrapper owns every cursor it is given.
        if (oldCursor != null) {
            oldCursor.close();
        }

    }

    public long getBucketId() {
        return cursor.getLong(getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
    }

}
