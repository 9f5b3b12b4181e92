package ru.pelraro.filemanager.loaders;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ru.pelraro.filemanager.thumbsource.Thumbnail;

/**
 * Told when a thumbnail finished loading into an image view; drawable is null when it failed.
 */
public interface ThumbnailLoadCallback {
    void onThumbnailLoaded(BitmapDrawable drawable, Thumbnail thumbnail, ImageView imageView);
}
