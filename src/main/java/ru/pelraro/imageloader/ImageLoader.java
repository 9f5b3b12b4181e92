/*
 * Declares the image-loading operations the mail app calls. Most of them return nothing and hand
 * the image to a callback, while a few return a Bitmap, BitmapDrawable or File directly. Nearly
 * every request also takes a SuccessRequestListener, which learns through ImageDataSource where
 * the image came from. Cache maintenance comes back as Command objects, alongside release and
 * memory queries.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import ru.pelraro.imageloader.cache.MemoryCacheInfo;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;

public interface ImageLoader {

    void loadAvatarByEmail(String email, String login, ContextWrapper contextWrapper, BaseBitmapDownloadedCallback downloadedCallback, SuccessRequestListener onResourceLoadedListener);

    /**
     * Takes email, url and account together plus a priority flag; its ContextWrapper is named
     * requestId here, as in loadScreenAvatar.
     */
    void loadBitmapCallback(BitmapDownloadedCallback bitmapDownloadedCallback, String email, String url, String account, boolean isPriority, ContextWrapper requestId, SuccessRequestListener onResourceLoadedListener);

    void loadWithSize(String url, BaseBitmapDownloadedCallback downloadedCallback, int width, int viewHeight, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    void loadScreenAvatar(ScreenConfig screenConfig, String email, String account, ContextWrapper requestId, SafeAvatarLoader.SuccessLoadListener onLoadListener);

    void loadFullImage(String url, BaseBitmapDownloadedCallback callback, int width, int height, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    void loadWithCacheParams(String url, ImageLoaderCacheParams cacheParams, RequestListener requestListener, SuccessRequestListener onResourceLoadedListener);

    void displayAvatar(ImageView imageView, String email, String account, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    void loadFromDownloader(ContextWrapper contextWrapper, BaseBitmapDownloadedCallback callback, String url, int size, ImageDownloader downloader, SuccessRequestListener onResourceLoadedListener);

    void loadAvatar(String email, BaseBitmapDownloadedCallback callback,
                    int width, int viewHeight, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    /**
     * Returns the bitmap to the caller instead of through a callback, and takes no success
     * listener, so the caller learns nothing about the image's source.
     */
    Bitmap getBitmap(String url, ContextWrapper contextWrapper);

    /**
     * Loads by GlideModel, the model type GlideModelLoader turns into fetches, rather than by url,
     * and returns the drawable directly.
     */
    BitmapDrawable loadDrawable(GlideModel model, int width, int height, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    /**
     * The only load here taking both an ImageView and a callback delegate, together with a
     * downsample strategy and target size.
     */
    void loadDownsampled(String url, ImageView imageView, BitmapDownloadedCallbackDelegate delegate, DownsampleStrategyWrapper downsampleStrategy, int width, int height, ContextWrapper contextWrapper, ImageLoader.SuccessRequestListener onResourceLoadedListener);

    /**
     * Carries a second source, fallbackApi and fallbackPath, beside the primary url.
     */
    void displayWithFallback(ImageView imageView, String url, String fallbackApi, ContextWrapper contextWrapper, String fallbackPath, SuccessRequestListener onResourceLoadedListener);

    void loadPreview(String url, BaseBitmapDownloadedCallback callback, int width, int height, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    void loadWithDownloader(ContextWrapper contextWrapper, BaseBitmapDownloadedCallback callback, String email, int width, int viewHeight, ImageDownloader downloader, SuccessRequestListener onResourceLoadedListener);

    void loadWithOptions(String url, BaseBitmapDownloadedCallback callback, RequestOptions requestOptions, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    void loadWithOptionsCached(String url, BaseBitmapDownloadedCallback callback, RequestOptions requestOptions, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    BitmapDrawable getDrawable(String url, String account, ContextWrapper contextWrapper);

    /**
     * Adds a timeout in milliseconds to the lookup; the drawable comes back directly rather than
     * through a callback.
     */
    BitmapDrawable getCachedDrawable(String email, String key, ContextWrapper contextWrapper, long timeoutMs, SuccessRequestListener onResourceLoadedListener);

    void loadBitmapInto(String url, BaseBitmapDownloadedCallback callback, int width, int viewHeight, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    /**
     * The three preload methods share one shape: a login, a priority flag and a plain Glide
     * RequestListener instead of a SuccessRequestListener.
     */
    void preloadAvatar(String login, boolean isPriority, RequestListener requestListener);

    void displayFile(File file, ImageView imageView, RequestOptions requestOptions);

    void preloadImage(String login, boolean isPriority, RequestListener listener);

    /**
     * Takes a whole array of links at once and reports nothing back.
     */
    void preloadLinks(String[] links);

    void loadThumbnail(String url, BaseBitmapDownloadedCallback downloadedCallback, int widthSpec, int heightSpec, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    void preloadAttachment(String login, boolean isPriority, RequestListener listener);

    void displayMappedAvatar(ImageView imageView, String email, String name, ContextWrapper contextWrapper, BaseBitmapDownloadedCallback.Mapper mapper, SuccessRequestListener onResourceLoadedListener);

    void loadBitmapSafe(String url, BaseBitmapDownloadedCallback callback, int width, int height, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    /**
     * Cache clearing, reloading and memory trimming come back as Command objects rather than
     * running at once, so the caller chooses when to execute them.
     */
    Command getClearCacheCommand();

    Command getReloadCommand();

    Command getTrimMemoryCommand();

    void showImage(int resId, ImageView view);

    /**
     * ImageLoaderRepositoryImpl.releaseAll calls this on the default loader and on every per-login
     * loader it holds.
     */
    void release();

    /**
     * Resolves a GlideModel to a file returned directly, next to loadDrawable, which resolves the
     * same model type to a drawable.
     */
    File getCachedFile(GlideModel model, ContextWrapper contextWrapper, SuccessRequestListener onResourceLoadedListener);

    int getMemoryLevel();

    MemoryCacheInfo getMemoryCacheInfo();

    /**
     * Told only the source of a finished load, never the image itself.
     */
    interface SuccessRequestListener {
        void onSuccess(ImageDataSource source);
    }

    /**
     * Matches Glide's DataSource values one for one (local, network, data or resource disk cache,
     * memory), plus UNKNOWN.
     */
    enum ImageDataSource {
        LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE, UNKNOWN
    }
}
