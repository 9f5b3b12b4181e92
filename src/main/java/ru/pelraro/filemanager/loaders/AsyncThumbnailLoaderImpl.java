/*
 * Loads thumbnail images through a shared image loader taken from the app's locator, downsampling
 * them to a requested width and height. One lazily created instance holds that loader and the
 * current downsample strategy. Each load call reads the strategy afresh, so setDownsampleStrategy
 * affects only later loads. The image loader's result is turned into a drawable, or null on
 * failure, and passed to the caller's callback together with the thumbnail and the view.
 */
package ru.pelraro.filemanager.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.imageloader.BitmapDownloadedCallbackDelegate;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.DownsampleStrategyWrapper;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

public class AsyncThumbnailLoaderImpl implements AsyncThumbnailLoader {

    /**
     * Process-wide instance, built on the first getInstance call and reused afterwards.
     */
    private static AsyncThumbnailLoaderImpl instance;

    private ImageLoader imageLoader;
    /**
     * Starts as DEFAULT and can be replaced, or set to null, through setDownsampleStrategy.
     */
    private DownsampleStrategyWrapper downsampleStrategy = DownsampleStrategyWrapper.DEFAULT;

    private AsyncThumbnailLoaderImpl(Context context) {
        final Locator locator = Locator.from(context);
        final ImageLoaderRepository imageLoaderRepository = locator.locate(ImageLoaderRepository.class);
        imageLoader = imageLoaderRepository.getDefaultImageLoader();
    }

    public static AsyncThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            // Passes the application context rather than the caller's, since the instance outlives
            // any single caller.
            instance = new AsyncThumbnailLoaderImpl(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void load(final Thumbnail thumbnail, final ImageView imageView, final int targetWidth, final int targetHeight, final ThumbnailLoadCallback callback, final long timeout) {

        // A null strategy is accepted by the setter and falls back to DEFAULT here.
        DownsampleStrategyWrapper strategy = downsampleStrategy == null
                ? DownsampleStrategyWrapper.DEFAULT
                : downsampleStrategy;

        final String uri = thumbnail.getContentUri();

        imageLoader.loadDownsampled(uri, imageView, new BitmapDownloadedCallbackDelegate() {

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // Building the drawable with the view's resources makes its density follow the
                // view's context.
                callback.onThumbnailLoaded(new BitmapDrawable(imageView.getResources(), bitmap), thumbnail, imageView);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Failure still calls the callback, with a null drawable, so callers must handle
                // null; the error drawable is not passed on.
                callback.onThumbnailLoaded( null, thumbnail, imageView);
            }

        }, strategy, targetWidth, targetHeight, ContextWrapper.wrap(imageView), null);
    }

    @Override
    public void setDownsampleStrategy(DownsampleStrategyWrapper strategyWrapper) {
        downsampleStrategy = strategyWrapper;
    }
}
