/*
 * Declares the contract for loading a thumbnail's image into an ImageView asynchronously at a
 * target size, reporting through a callback, with a settable downsample strategy.
 */
package ru.pelraro.filemanager.loaders;

import android.widget.ImageView;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.imageloader.DownsampleStrategyWrapper;

public interface AsyncThumbnailLoader {
    void load(Thumbnail thumbnail, ImageView imageView, int width, int height, ThumbnailLoadCallback callback, long timeout);

    void setDownsampleStrategy(DownsampleStrategyWrapper strategyWrapper);
}
