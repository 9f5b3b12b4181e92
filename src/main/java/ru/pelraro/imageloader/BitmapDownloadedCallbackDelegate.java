/*
 * Receives a callback's bitmap or failure in place of the default display in the view.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface BitmapDownloadedCallbackDelegate {
    void onBitmapReady(Bitmap bitmap);

    void onLoadFailed(Drawable errorDrawable);
}
