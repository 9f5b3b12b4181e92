/*
 * Preloads a batch of bitmaps through the app's default ImageLoader and tells one listener when
 * the whole batch has finished or when any load fails. A public preload method first sets
 * pendingCount to the number of URLs, then starts each request with an ImagePreLoadListener that
 * reaches back to this object through a weak reference. Each ready bitmap counts down through
 * countDownPending, and so does each URL skipped for a missing account or an untrusted address.
 * One failed load resets the count and reports failure. Set the listener before starting a
 * preload, because outcomes that arrive while no listener is set are dropped.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.util.TrustedUrlsMatcher;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class GlideImagePreLoader {
    private final static Log LOG = Log.getLog("GlideImagePreLoader");
    private final Context context;
    // Number of images still expected; -1 when nothing is pending or a load has failed
    private int pendingCount = -1;

    /**
     * Single receiver for both outcomes; setListener replaces it, and it may stay null.
     */
    private GlidePreloadListener listener;

    public GlideImagePreLoader(Context context) {
        this.context = context;
    }

    private void decrementPending() {
        --pendingCount;
    }

    private boolean isLastPending() {
        return pendingCount == 1;
    }

    private void notifyFailed() {
        if (listener != null) {
            listener.onPreloadFailed();
        }
    }

    private void notifyComplete() {
        if (listener != null) {
            listener.onPreloadComplete();
        }
    }

    private void resetPending() {
        pendingCount = -1;
    }

    /**
     * Counts one URL as done, loaded or skipped. At a count of 1 it is the last one, so completion
     * is reported instead of decrementing.
     */
    private void countDownPending() {
        if (isLastPending()) {
            notifyComplete();
        } else {
            decrementPending();
        }
    }

    /**
     * Looks up the default loader through Locator on every call, and gives each request its own
     * ImagePreLoadListener so the result comes back to this object; isAvatar picks preloadAvatar
     * over preloadImage.
     */
    private void loadImage(String resource, boolean isAvatar) {
        RequestListener<Bitmap> loadedListener = new ImagePreLoadListener(this);
        ImageLoader imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getDefaultImageLoader();
        if (isAvatar) {
            imageLoader.preloadAvatar(resource, true, loadedListener);
        } else {
            imageLoader.preloadImage(resource, true, loadedListener);
        }
    }

    /**
     * A null or empty array does nothing. A null account counts every URL down without loading any
     * of them. With checkTrust set, each URL that TrustedUrlsMatcher does not match is counted
     * down and skipped. The remaining URLs go through the avatar path. Example: preloadAuthorized
     * with two URLs and a null account moves the count from 2 to 1, then the second URL finds 1
     * and reports completion.
     */
    private void preloadUrls(String[] urls, Account account, boolean checkTrust) {
        if (urls == null || urls.length <= 0) {
            return;
        }
        if (account == null) {
            LOG.e("You have to pass non-null account if you want to preload images with authorization!");
            for (String ignored : urls) {
                countDownPending();
            }
            return;
        }
        TrustedUrlsMatcher matcher = new TrustedUrlsMatcher(context);
        for (String src: urls) {
            if (checkTrust && matcher.matchTrustedUrl(src) == null) {
                LOG.e("URL " + src + " should be added to trusted URLs!");
                countDownPending();
                continue;
            }
            loadImage(src, true);
        }
    }

    public void setListener(GlidePreloadListener listener) {
        this.listener = listener;
    }

    /**
     * emailImages must be non-null because its length is read, while webImages may be null. Email
     * images load with no account or trust check; web images pass the trust check. Example: 2
     * email and 3 web images give a count of 5; four ready callbacks take it down to 1, and the
     * fifth reports completion. With no images at all the count is 0 and neither callback fires.
     */
    public void preloadAll(String[] emailImages, String[] webImages, Account account) {
        pendingCount = emailImages.length + (webImages != null ? webImages.length : 0);
        for (String src: emailImages) {
            loadImage(src, false);
        }
        preloadUrls(webImages, account, true);
    }

    /**
     * urls must be non-null. Every URL skips the trust check, but nothing loads unless an account
     * is given.
     */
    public void preloadAuthorized(String[] urls, Account account) {
        pendingCount = urls.length;
        preloadUrls(urls, account, false);
    }

    public interface GlidePreloadListener {
        void onPreloadFailed();

        void onPreloadComplete();
    }

    /**
     * Holds the preloader weakly, so a pending request does not keep it reachable; once it has
     * been collected, results are ignored. Both callbacks return false so that Glide still hands
     * the result to the target as usual.
     */
    private static class ImagePreLoadListener implements RequestListener<Bitmap> {
        private final Reference loaderRef;

        ImagePreLoadListener(GlideImagePreLoader loader) {
            loaderRef = new WeakReference<>(loader);
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            GlideImagePreLoader loader = (GlideImagePreLoader)loaderRef.get();
            if (loader != null) {
                loader.countDownPending();
            }
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            GlideImagePreLoader loader = (GlideImagePreLoader)loaderRef.get();
            if (loader != null) {
                // After this the count is -1, so later successes only move it further from 1 and
                // completion is never reported for this batch.
                loader.resetPending();
                loader.notifyFailed();
            }
            return false;
        }
    }
}
