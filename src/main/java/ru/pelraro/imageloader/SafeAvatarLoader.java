package ru.pelraro.imageloader;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Loading operations for avatars and images keyed by url or id. Results arrive through the given
 * callback or listener. The BitmapDrawable methods also return a drawable directly.
 */
public interface SafeAvatarLoader
{
    void downloadBitmap(String cachedUrl, ContextWrapper context, BaseBitmapDownloadedCallback callback, ImageLoader.SuccessRequestListener listener);

    void loadAvatarInto(ImageView view, String keyUrl, ContextWrapper params, BaseBitmapDownloadedCallback.Mapper mapper, ImageLoader.SuccessRequestListener listener);

    /**
     * Loads the bitmap by url and passes it to the callback.
     *
     * @param callback - receives the loaded bitmap.
     * @param url - url to load the bitmap by.
     * @param login - profile name for which the request is called.
     */
    void loadBitmapFromUrl(BitmapDownloadedCallback callback, String url, String login, boolean showPatchMap,
                           ContextWrapper params, ImageLoader.SuccessRequestListener listener);

    void loadAvatar(ImageView view, String id, ContextWrapper params, ImageLoader.SuccessRequestListener listener);

    void loadAvatarWithFallback(ImageView view, String id, ContextWrapper params, String filename, ImageLoader.SuccessRequestListener listener);

    int getPlaceholderResId();

    void loadAvatarPicture(ScreenConfig config, String id, ContextWrapper params, SuccessLoadListener listener);

    BitmapDrawable getCachedDrawable(String url, ContextWrapper params);

    BitmapDrawable loadDrawable(String url, ContextWrapper params, ImageLoader.SuccessRequestListener listener);

    BitmapDrawable loadCachedDrawable(String url, ContextWrapper params, long expiredBeforeTimeMs, ImageLoader.SuccessRequestListener listener);

    Command createCommand();

    public interface SuccessLoadListener
    {
        void onAvatarLoaded(AvatarPicture picture);
    }

}
