/*
 * Puts the result of an async thumbnail load into the target ImageView. A real bitmap is shown
 * with the MATRIX scale type. A null drawable, or one without a bitmap, gets the provider's
 * broken-video or broken-image background and icon, chosen by whether the item has playback data.
 */
package ru.pelraro.filemanager;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;
import ru.pelraro.filemanager.thumbsource.Thumbnail;

public class ThumbnailCallback implements ThumbnailLoadCallback {

    private BrokenResourceProvider placeholderProvider;

    public ThumbnailCallback(BrokenResourceProvider placeholderProvider) {
        this.placeholderProvider = placeholderProvider;
    }

    @Override
    public void onThumbnailLoaded(BitmapDrawable bitmap, Thumbnail item, ImageView imageView) {
        if (bitmap == null || bitmap.getBitmap() == null) {
            applyPlaceholder(imageView, item);
        } else {
            // With MATRIX, the view's image matrix decides placement instead of a fixed scale
            // mode.
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageDrawable(bitmap);
        }
    }

    private void applyPlaceholder(ImageView imageView, Thumbnail item) {
        // CENTER shows the placeholder icon at its own size without scaling it.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        if (item.getPlaybackData() != null) {
            imageView.setBackgroundDrawable(placeholderProvider.getBrokenVideoBackground());
            imageView.setImageDrawable(placeholderProvider.getBrokenVideo());
        } else {
            imageView.setBackgroundDrawable(placeholderProvider.getBrokenImageBackground());
            imageView.setImageDrawable(placeholderProvider.getBrokenImage());
        }
    }
}
