package ru.pelraro.filemanager.thumbsource;

import android.graphics.Point;
import android.net.Uri;

import androidx.annotation.Nullable;

public interface Thumbnail {
    long getId();

    /**
     * {@link android.provider.MediaStore.Images.ImageColumns#BUCKET_ID}
     * @return a bucket id associated with this thumbnail
     */
    long getDateTaken();

    /**
     * {@link android.provider.MediaStore.Images.ImageColumns#BUCKET_DISPLAY_NAME}
     * @return a bucket display name associated with this thumbnail
     */
    String getBucketName();

    /**
     * Get uri of thumbnail source
     *
     * @return a source of image
     */
    Uri getSource();
    /**
     * Null when no dimensions were supplied to the builder.
     */
    @Nullable
    Point getSourceDimensions();
    long getSize();
    long getDateModified();

    /**
     * The orientation for the image expressed as degrees.
     */
    int getOrientation();
    PlaybackData getPlaybackData();

    /**
     * Content URI as a string, separate from the file-based getSource().
     */
    String getContentUri();
    /**
     * Extra data for video items only; images carry null.
     */
    interface PlaybackData {
        long getDuration();
    }

}
