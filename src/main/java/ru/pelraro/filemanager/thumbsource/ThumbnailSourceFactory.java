package ru.pelraro.filemanager.thumbsource;

import android.content.Context;

/**
 * Gives the source the gallery reads thumbnails from: the media store.
 */
public final class ThumbnailSourceFactory {
    private ThumbnailSourceFactory() {
    }

    public static ThumbnailSource create(Context context) {
        return new ContentProviderSource(context);
    }
}
