/*
 * Value object for one media item, filled from a ThumbnailBuilder whose fields are copied once in
 * the constructor. Equality and hash code depend only on id and the exact class. The file Uri is
 * rebuilt from the stored path on each getSource call. ContentProviderSource is the shown user: it
 * reuses one builder across cursor rows, and the copy lets each built instance keep its own
 * values.
 */
package ru.pelraro.filemanager.thumbsource;

import android.graphics.Point;
import android.net.Uri;

import java.io.File;

public class ThumbnailImpl implements Thumbnail{
    private final long id;
    private final long dateTaken;
    private final String bucketName;
    /**
     * Not final, like sourceDimensions, but assigned only in the constructor.
     * ContentProviderSource sets it only for videos, so image thumbnails hold null here.
     */
    private PlaybackData playbackData;
    private final String path;
    private final int orientation;
    private final long dateModified;
    private final long size;
    private final String contentUri;
    private Point sourceDimensions;

    /**
     * Copies the fields, so setter calls made on the builder afterwards do not change this
     * instance; the Point reference itself is shared, not copied.
     */
    public ThumbnailImpl(ThumbnailBuilder thumbnailBuilder) {
        this.id = thumbnailBuilder.id;
        this.sourceDimensions = thumbnailBuilder.sourceDimensions;
        this.orientation = thumbnailBuilder.orientation;
        this.dateTaken = thumbnailBuilder.dateTaken;
        this.bucketName = thumbnailBuilder.bucketName;
        this.playbackData = thumbnailBuilder.playbackData;
        this.path = thumbnailBuilder.path;
        this.dateModified = thumbnailBuilder.dateModified;
        this.contentUri = thumbnailBuilder.contentUri;
        this.size = thumbnailBuilder.size;
    }

    public static ThumbnailBuilder builder(){
        return new ThumbnailBuilder();
    }

    @Override
    public Thumbnail.PlaybackData getPlaybackData() {
        return playbackData;
    }

    @Override
    public String getBucketName() {
        return bucketName;
    }

    @Override
    public long getDateModified() {
        return dateModified;
    }

    @Override
    public long getDateTaken() {
        return dateTaken;
    }

    /**
     * Two instances with the same id are equal even when path, dates or other fields differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThumbnailImpl thumbnail = (ThumbnailImpl) o;

        if (id != thumbnail.id) return false;

        return true;
    }

    @Override
    public String getContentUri() {
        return contentUri;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public Uri getSource() {
        // Builds a new Uri from the path on every call; a null path throws NullPointerException in
        // the File constructor, while ContentProviderSource only builds items whose path is
        // non-empty.
        return Uri.fromFile(new File(path));
    }

    @Override
    public Point getSourceDimensions() {
        return sourceDimensions;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id the same way Long.hashCode does, which agrees with the id-only
        // equals; id 5 hashes to 5.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Fields not set through a setter keep their default values of 0 or null in the built
     * thumbnail.
     */
    public static class ThumbnailBuilder {
        private long id;
        private long dateTaken;
        private String bucketName;
        private PlaybackData playbackData;
        private String path;
        private int orientation;
        private long dateModified;
        private long size;
        private String contentUri;
        private Point sourceDimensions;

        public ThumbnailImpl build(){
            return new ThumbnailImpl(this);
        }

        public ThumbnailBuilder setDateTaken(long dateTaken) {
            this.dateTaken = dateTaken;
            return this;
        }

        public ThumbnailBuilder setBucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }

        public ThumbnailBuilder setContentUri(String contentUri) {
            this.contentUri = contentUri;
            return this;
        }

        public ThumbnailBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public ThumbnailBuilder setDateModified(long dateModified) {
            this.dateModified = dateModified;
            return this;
        }

        public ThumbnailBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public ThumbnailBuilder setPlaybackData(PlaybackData playbackData) {
            this.playbackData = playbackData;
            return this;
        }

        public ThumbnailBuilder setSize(long size) {
            this.size = size;
            return this;
        }

        public ThumbnailBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public ThumbnailBuilder setSourceDimensions(Point sourceDimensions) {
            this.sourceDimensions = sourceDimensions;
            return this;
        }
    }
}
