/*
 * Adapts the emoji library's EmojiImageLoader to the app's StickersImageLoader, which it obtains
 * through Locator for the given fragment. loadSticker hands the loaded drawable, or a failure, to
 * the library's callback on the main thread. loadStickerResolved loads straight into an ImageView
 * at a requested size and reports the image's dimensions before showing it.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import github.ankushsachdeva.emojicon.EmojiImageLoader;

import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.StickersImageLoader;
import ru.pelraro.utils.Locator;

class EmojiImageLoaderAdapter implements EmojiImageLoader {

    @NonNull
    private final StickersImageLoader imageLoader;

    @NonNull
    private final Handler handler;

    /**
     * The loader is tied to the fragment, and the handler to the main looper, so posted callbacks
     * run on the UI thread.
     */
    EmojiImageLoaderAdapter(@NonNull Fragment fragment) {
        imageLoader = Locator.from(fragment.getContext())
                .locate(ImageLoaderRepository.class).getStickersImageLoader(fragment);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadSticker(String url, final StickerLoadCallback callback, View view) {
        imageLoader.loadWithListener(new ImageParameters(url), new RequestListener<BitmapDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e,
                                        @Nullable Object model,
                                        @NonNull Target<BitmapDrawable> target,
                                        boolean isFirstResource) {
                // On failure, if a callback is given, posts callback.isCancelled() to the main
                // thread. Returning true marks the event as handled, so Glide does not also pass
                // it to the target.
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.isCancelled();
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onResourceReady(@NonNull BitmapDrawable resource,
                                           @NonNull Object model,
                                           Target<BitmapDrawable> target,
                                           @NonNull DataSource dataSource,
                                           boolean isFirstResource) {
                // On success, the drawable is posted to callback.onLoaded. Returning true again
                // keeps Glide from setting the image on the target itself.
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(resource);
                        }
                    });
                }
                return true;
            }
        });
    }

    @Override
    public void loadStickerResolved(int width, int height, String url, final ImageView imageView, @Nullable final DimensionResolvedCallback dimensionCallback) {
        // The target draws the loaded bitmap-with-dimensions on the given image view.
        ImageViewTarget<StickersImageLoader.BitmapWithDimensions> imageViewTarget = new ImageViewTarget<StickersImageLoader.BitmapWithDimensions>(imageView) {
            @Override
            protected void setResource(StickersImageLoader.BitmapWithDimensions resource) {
                getView().setImageDrawable(resource);
            }

            @Override
            public void onResourceReady(@NonNull StickersImageLoader.BitmapWithDimensions resource, @Nullable Transition<? super StickersImageLoader.BitmapWithDimensions> transition) {
                // Dimensions reach the callback before super.onResourceReady, which shows the
                // image through setResource.
                if (dimensionCallback != null) {
                    dimensionCallback.onDimensionsResolved(resource.getDimensions());
                }
                super.onResourceReady(resource, transition);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        };
        // Passes width and height to the loader as the requested image size.
        imageLoader.loadInto(new ImageParameters(url), imageViewTarget, width, height);
    }
}
