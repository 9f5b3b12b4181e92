/*
 * Contract for listing media thumbnails: all of them, those in selected buckets, or up to a count.
 */
package ru.pelraro.filemanager.thumbsource;

import androidx.annotation.NonNull;

import java.util.List;

public interface ThumbnailSource extends BitmapSource {
    List getAllThumbnails();
    List getThumbnailsFor(Selection selection);
    @NonNull
    List<Thumbnail> getThumbnails(int maxCount);

    interface Selection {
        Long[] getIds();
    }
}
