package ru.pelraro.filemanager.thumbsource;

/**
 * Common type of the things a thumbnail bitmap is read from (BitmapLoader, ThumbnailSource).
 */
public interface BitmapSource {
}
