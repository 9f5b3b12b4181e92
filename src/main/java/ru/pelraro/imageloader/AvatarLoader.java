/*
 * Binds one email address to an ImageLoader so callers can fetch, display or cache-read that
 * person's avatar without passing the address each time. Every method forwards its arguments to a
 * matching ImageLoader call with the stored email added. No state is kept beyond the email and the
 * loader, so one instance can serve any number of views.
 */
package ru.pelraro.imageloader;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ru.pelraro.mailbox.cmd.Command;

public class AvatarLoader implements SafeAvatarLoader {

    private final String email;
    private final ImageLoader imageLoader;

    public AvatarLoader(String email, ImageLoader imageLoader) {
        this.email = email;
        this.imageLoader = imageLoader;
    }

    @Override
    public void downloadBitmap(String tag, ContextWrapper contextWrapper, BaseBitmapDownloadedCallback baseBitmapDownloadedCallback, ImageLoader.SuccessRequestListener successRequestListener) {
        // The download goes to the base callback instead of an ImageView, so the caller decides
        // what to do with the bitmap.
        imageLoader.loadAvatarByEmail(email, tag, contextWrapper, baseBitmapDownloadedCallback, successRequestListener);
    }

    @Override
    public void loadAvatarInto(ImageView imageView, String tag, ContextWrapper contextWrapper, BaseBitmapDownloadedCallback.Mapper mapper, ImageLoader.SuccessRequestListener successRequestListener) {
        // The mapper turns the loaded bitmap into the drawable the view finally shows.
        imageLoader.displayMappedAvatar(imageView, email, tag, contextWrapper, mapper, successRequestListener);
    }

    @Override
    public void loadAvatar(ImageView imageView, String tag, ContextWrapper contextWrapper, ImageLoader.SuccessRequestListener successRequestListener) {
        imageLoader.displayAvatar(imageView, email, tag, contextWrapper, successRequestListener);
    }

    @Override
    public void loadAvatarWithFallback(ImageView imageView, String tag, ContextWrapper contextWrapper, String fallbackAvatar, ImageLoader.SuccessRequestListener successRequestListener) {
        // fallbackAvatar is passed through untouched; ImageLoader decides when it is used.
        imageLoader.displayWithFallback(imageView, email, tag, contextWrapper, fallbackAvatar, successRequestListener);
    }

    @Override
    public void loadAvatarPicture(ScreenConfig screenConfig, String tag, ContextWrapper contextWrapper, SafeAvatarLoader.SuccessLoadListener successLoadListener) {
        // Only a ScreenConfig is passed, not a view; the result comes back through
        // successLoadListener.
        imageLoader.loadScreenAvatar(screenConfig, email, tag, contextWrapper, successLoadListener);
    }

    @Override
    public BitmapDrawable loadCachedDrawable(String tag, ContextWrapper contextWrapper, long timeLimit, ImageLoader.SuccessRequestListener successRequestListener) {
        // timeLimit is passed through as given; loadDrawable calls the same method with a fixed
        // value.
        return imageLoader.getCachedDrawable(email, tag, contextWrapper, timeLimit, successRequestListener);
    }

    @Override
    public BitmapDrawable getCachedDrawable(String tag, ContextWrapper contextWrapper) {
        // Unlike loadCachedDrawable, this takes no time limit and no listener.
        return imageLoader.getDrawable(email, tag, contextWrapper);
    }

    /**
     * Same lookup as loadCachedDrawable, but with the time limit fixed at 0L.
     */
    @Override
    public BitmapDrawable loadDrawable(String tag, ContextWrapper contextWrapper, ImageLoader.SuccessRequestListener successRequestListener) {
        return imageLoader.getCachedDrawable(email, tag, contextWrapper, 0L, successRequestListener);
    }

    @Override
    public Command createCommand() {
        // The command comes from the shared loader and takes no email, so it does not target this
        // avatar alone.
        return imageLoader.getClearCacheCommand();
    }

    /**
     * The loader's avatar size, which also keys the avatar url.
     */
    @Override
    public int getPlaceholderResId() {
        // The value comes straight from ImageLoader.getMemoryLevel; the email plays no part.
        return imageLoader.getMemoryLevel();
    }

    @Override
    public void loadBitmapFromUrl(BitmapDownloadedCallback callback, String url, String tag, boolean cache, ContextWrapper contextWrapper, ImageLoader.SuccessRequestListener successRequestListener) {
        // Both the email and an explicit url reach the loader; cache chooses whether the result is
        // stored.
        imageLoader.loadBitmapCallback(callback, email, url, tag, cache, contextWrapper, successRequestListener);
    }
}
