/*
 * Glide front end for sticker images. Each call first sets the sticker disk cache type on the
 * given ImageParameters, which changes the caller's object. It then wraps the parameters with the
 * resource downloader in a GlideModel. The request runs through a RequestManager bound to the
 * activity or fragment passed at construction. There is a blocking cache-only file lookup, a sized
 * load into a view target, and a load whose result reaches only a listener.
 */
package ru.pelraro.imageloader;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.io.File;
import java.util.concurrent.ExecutionException;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.util.log.Log;

/**
 * Wrapper for the glide image loading with application {@link ImageParameters} feature.
 */
public class StickersImageLoader
{

    private final static Log LOG = Log.getLog("StickersImageLoader");

    private final ImageDownloader imageDownloader;
    private final RequestManager requestManager;

    public StickersImageLoader(FragmentActivity activity, ImageDownloaderFactory imageDownloaderFactory)
    {
        // The three constructors differ only in which Glide.with overload ties requests to a
        // lifecycle.
        imageDownloader = imageDownloaderFactory.getResourceDownloader();
        requestManager = Glide.with(activity);
    }

    public StickersImageLoader(Activity activity, ImageDownloaderFactory imageDownloaderFactory)
    {
        imageDownloader = imageDownloaderFactory.getResourceDownloader();
        requestManager = Glide.with(activity);
    }

    public StickersImageLoader(Fragment fragment, ImageDownloaderFactory imageDownloaderFactory)
    {
        imageDownloader = imageDownloaderFactory.getResourceDownloader();
        requestManager = Glide.with(fragment);
    }

    /**
     * Must be called from background thread
     *
     * @return file to read data from
     */
    public File loadOriginalFile(ImageParameters parameters)
    {
        try
        {
            parameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.STICKERS);
            // get blocks until Glide finishes. With onlyRetrieveFromCache, a sticker not yet on
            // disk fails with ExecutionException, which is logged at debug level and turned into
            // null.
            return requestManager.asFile()
                    .apply(new RequestOptions()
                            .override(Integer.MAX_VALUE, Integer.MAX_VALUE)
                            .skipMemoryCache(true)
                            .onlyRetrieveFromCache(true))
                    .load(new GlideModel(parameters, imageDownloader))
                    .submit()
                    .get();
        } catch (InterruptedException | ExecutionException e)
        {
            LOG.d("Original sticker file not loaded", e);
        }
        return null;
    }

    public void loadInto(ImageParameters parameters, ImageViewTarget imageViewTarget, int width, int height)
    {
        parameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.STICKERS);
        // The ALL disk strategy keeps both the source data and the decoded result at the requested
        // width and height on disk.
        requestManager.as(BitmapWithDimensions.class)
                .apply(new RequestOptions()
                        .override(width, height)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(new GlideModel(parameters, imageDownloader))
                .into(imageViewTarget);
    }

    public void loadWithListener(ImageParameters parameters, RequestListener listener)
    {
        parameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.STICKERS);
        // The future from submit is not kept, so only the listener sees the loaded BitmapDrawable;
        // submit without a size asks for the original dimensions.
        requestManager.as(BitmapDrawable.class)
                .load(new GlideModel(parameters, imageDownloader))
                .addListener(listener)
                .submit();
    }

    /**
     * BitmapDrawable that also carries a Point supplied by its creator; this class stores it as
     * given and never reads it.
     */
    public static class BitmapWithDimensions extends BitmapDrawable
    {
        private final Point dimensions;

        public BitmapWithDimensions(Resources res, Bitmap bitmap, Point dimensions)
        {
            super(res, bitmap);
            this.dimensions = dimensions;
        }

        public Point getDimensions()
        {
            return dimensions;
        }
    }

}
