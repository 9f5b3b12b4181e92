package ru.pelraro.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * The target a loaded bitmap goes to: an image view, with the size asked for and the placeholder
 * and error images to show (0 when none is set).
 */
public abstract class BitmapDownloadedCallback extends BitmapImageViewTarget {

    public BitmapDownloadedCallback(ImageView view) {
        super(view);
    }

    public int getHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public int getPlaceholderResId() {
        return 0;
    }

    public int getErrorResId() {
        return 0;
    }
}
