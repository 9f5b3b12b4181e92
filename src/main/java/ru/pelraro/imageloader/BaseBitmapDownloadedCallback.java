/*
 * Glide bitmap target that first reports each load event to a shared ImageLoadStrategy and then
 * chooses how to deliver the result. A delegate receives the bitmap or the failure, a mapper turns
 * the bitmap into a drawable for the view, and otherwise BitmapDownloadedCallback's own handling
 * runs. Each constructor sets at most one of the delegate and the mapper, and the delegate is
 * checked first.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

public class BaseBitmapDownloadedCallback extends BitmapDownloadedCallback {
    /**
     * Taken from the factory singleton when the callback is created, and used by every event
     * handler, including those in subclasses.
     */
    protected final ImageLoadStrategy loadStrategy = ImageLoadStrategyFactory.INSTANCE.getStrategy();
    private BitmapDownloadedCallbackDelegate delegate;
    private int width;
    /**
     * The field is private and nothing in this class assigns it, so getHeight returns 0 here.
     */
    private int height;
    private Mapper mapper;

    public BaseBitmapDownloadedCallback(ImageView imageView) {
        super(imageView);
    }

    public BaseBitmapDownloadedCallback(ImageView imageView, Mapper mapper) {
        super(imageView);
        this.mapper = mapper;
    }

    public BaseBitmapDownloadedCallback(ImageView imageView, BitmapDownloadedCallbackDelegate delegate) {
        super(imageView);
        this.delegate = delegate;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(final int width) {
        this.width = width;
    }


    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The strategy is told about the result before it is delivered, whichever path then
        // handles it.
        loadStrategy.onResourceReady();
        if (delegate != null) {
            delegate.onBitmapReady(resource);
        } else if (mapper != null) {
            // The mapped drawable is set on the view directly, so the superclass handling and the
            // transition are skipped.
            getView().setImageDrawable(mapper.map(resource));
        } else {
            super.onResourceReady(resource, transition);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        loadStrategy.onLoadFailed();
        if (delegate != null) {
            delegate.onLoadFailed(errorDrawable);
        } else {
            super.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The strategy gets this callback before the superclass shows the placeholder.
        loadStrategy.onLoadStarted(this);
        super.onLoadStarted(placeholder);
    }

    public interface Mapper {
        Drawable map(Bitmap resource);
    }
}
