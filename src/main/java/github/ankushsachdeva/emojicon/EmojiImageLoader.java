/*
 * Image-loading contract for the picker. loadSticker returns a bitmap through a callback, which
 * can also report that the request was cancelled. loadStickerResolved loads into an ImageView at a
 * dp size under a cache id and reports the resolved dimensions back.
 */
package github.ankushsachdeva.emojicon;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public interface EmojiImageLoader {

    interface StickerLoadCallback {
        boolean onLoaded(BitmapDrawable drawable);

        boolean isCancelled();
    }

    void loadSticker(String url, StickerLoadCallback callback, View containerView);

    interface DimensionResolvedCallback {
        void onDimensionsResolved(Point dimen);
    }

    void loadStickerResolved(int dpSize, int cacheId, String url, ImageView to, DimensionResolvedCallback dimensionResolvedCallback);

}
