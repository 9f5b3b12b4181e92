package ru.pelraro.filemanager;

import android.graphics.drawable.Drawable;

/**
 * Drawables shown for a media item whose thumbnail could not be loaded: an icon and a background
 * for images and for videos.
 */
public interface BrokenResourceProvider {

    Drawable getBrokenVideo();

    Drawable getBrokenImage();

    Drawable getBrokenImageBackground();

    Drawable getBrokenVideoBackground();
}
