/*
 * Loads avatars, previews, thumbnails, attachments and plain files through Glide. Each URL is
 * wrapped in ImageParameters tagged with this loader's account and disk cache type, then in a
 * GlideModel that names which ImageDownloader fetches it. Requests bind to the lifecycle of
 * whatever View, Fragment or FragmentActivity the ContextWrapper holds, and otherwise fall back to
 * an application-scoped RequestManager. Most asynchronous loads record their Glide Target in a
 * synchronized set so release() can clear them, while the synchronous variants block on
 * submit().get() and return null on failure. Avatar loads add a timestamp signature for keys
 * listed in updatedImagesInfo, and cache upkeep is handed out as Command objects for the caller to
 * run.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.cache.MemoryCacheInfo;
import ru.pelraro.imageloader.cmd.ClearAvatarInCacheCmd;
import ru.pelraro.imageloader.cmd.RemoveCacheCommand;
import ru.pelraro.imageloader.cmd.RemoveRedundantImageParamsCommand;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Log;

/**
 * Every account-scoped ImageParameters built here gets the same diskCacheType and account, so a
 * single instance serves one account, or the shared cache when account is null.
 */
public class GlideImageLoader implements ImageLoader {
    private static final Log log = Log.getLog("GlideImageLoader");

    private final int avatarSize;
    private final int smallAvatarSize;
    private final int placeholderRes;
    private final int errorRes;
    private final Context appContext;
    private final RequestManager requestManager;
    private final GlideDiskLruCacheWrapper diskCache;
    private final ImageDownloaderFactory downloaderFactory;
    /**
     * Raw set of Glide Targets for in-flight asynchronous loads. It is passed to the listener
     * classes created below so they can drop finished targets, and release() iterates it to cancel
     * what is left.
     */
    private final Set pendingRequests;
    /**
     * Main-looper handler used to deliver screen avatar results, because the listener that builds
     * them may run off the main thread.
     */
    private final Handler mainHandler;
    private final String account;
    private final MemoryCacheInfo memoryCacheInfo;
    /**
     * Chosen once in the constructor from account and copied into every ImageParameters this
     * loader creates.
     */
    private final GlideDiskLruCacheWrapper.DiskCacheType diskCacheType;
    /**
     * Passed as the skip-disk-cache flag for link preloads in preloadLinks.
     */
    private final boolean preloadFlag;
    private final AvatarUrlCreator avatarUrlCreator;
    private final UpdatedImagesInfo updatedImagesInfo;

    public GlideImageLoader(final Context context, final GlideDiskLruCacheWrapper diskCache,
                            final ImageDownloaderFactory downloaderFactory, final MemoryCacheInfo memoryCacheInfo,
                            final int avatarSize, final int smallAvatarSize, final int placeholderRes,
                            final int errorRes, final boolean preloadFlag, final AvatarUrlCreator avatarUrlCreator,
                            final String account, final UpdatedImagesInfo updatedImagesInfo) {
        // The application context outlives any Activity, so holding it here does not keep a screen
        // alive. It is the fallback context in resolveContext and is handed to the Command
        // objects.
        appContext = context.getApplicationContext();
        // App-scoped manager used when the ContextWrapper holds no View, Fragment or
        // FragmentActivity, and by the preload helpers and release(). Its requests are not paused
        // or cleared by any screen's lifecycle.
        requestManager = Glide.with(context.getApplicationContext());
        this.diskCache = diskCache;
        this.downloaderFactory = downloaderFactory;
        this.avatarSize = avatarSize;
        this.smallAvatarSize = smallAvatarSize;
        this.placeholderRes = placeholderRes;
        this.avatarUrlCreator = avatarUrlCreator;
        this.account = account;
        this.errorRes = errorRes;
        this.memoryCacheInfo = memoryCacheInfo;
        // Example: account null gives SHARED and "user@x" gives ACCOUNT. The choice decides which
        // disk cache partition every image from this loader is keyed into.
        diskCacheType = (account == null)
                ? GlideDiskLruCacheWrapper.DiskCacheType.SHARED
                : GlideDiskLruCacheWrapper.DiskCacheType.ACCOUNT;
        this.updatedImagesInfo = updatedImagesInfo;
        this.preloadFlag = preloadFlag;
        mainHandler = new Handler(Looper.getMainLooper());
        // Synchronized because targets are added on the caller's thread and removed from Glide
        // listener callbacks. Iterating it still needs the explicit lock taken in release().
        pendingRequests = Collections.synchronizedSet(new HashSet<>());
    }

    /**
     * The listener receives the disk LRU key so it can log against the cache entry.
     * pendingRequests and the caller's listener are passed along too.
     */
    private RequestListener createLoggingListener(final String key, final SuccessRequestListener hostListener) {
        return new LogLoadRequestListener(key, pendingRequests, hostListener);
    }

    private ImageParameters newImageParameters(final String urlKey) {
        // skipDiskCache false: the normal path for every load except link and attachment preloads.
        return createImageParameters(urlKey, false);
    }

    private ImageParameters createImageParameters(final String urlLoading, final boolean skipDiskCache) {
        final ImageParameters result = new ImageParameters(urlLoading, skipDiskCache);
        result.setDiskCacheType(diskCacheType);
        result.setAccount(account);
        return result;
    }

    private RequestListener createSuccessListener(final SuccessRequestListener hostListener) {
        return new BaseRequestListener(pendingRequests, hostListener);
    }

    /**
     * Builds the listener for loadScreenAvatar. It turns the decoded Bitmap into an AvatarPicture,
     * big or small, and reports it to hostListener on the main thread. Both callbacks return false
     * so Glide still finishes the request the normal way.
     */
    private RequestListener createAvatarLoadListener(final ScreenConfig screenConfig,
                                                     final SafeAvatarLoader.SuccessLoadListener hostListener, final Context context) {
        return new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(final Bitmap resource, final Object model, final Target target, final DataSource dataSource, final boolean isFirstResource) {
                // Removed before the null check so the set is updated even when nobody listens for
                // the result.
                pendingRequests.remove(target);
                if (hostListener == null) {
                    return false;
                }
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                log.d("Loaded avatar size " + drawable.getMinimumHeight() + "x" + drawable.getMinimumWidth());
                final AvatarPicture picture;
                // Big only when neither small flag is set and the bitmap is wider than a sixth of
                // the screen. Example: width 400 on a 1080 screen gives 2400 > 1080, so it is big.
                // Width 150 gives 900 <= 1080, so it is small.
                if (!screenConfig.isSmallAvatarForced() && !screenConfig.isSmallAvatarPreferred()
                        && !isWithinScreenLimit(drawable, screenConfig)) {
                    log.d("Loaded avatar is big");
                    picture = new AvatarPicture.BigAvatar(drawable);
                } else {
                    log.d("Loaded avatar is small");
                    picture = new AvatarPicture.SmallAvatar(drawable);
                }
                // Posted rather than called directly so the callback always runs on the main
                // looper, whatever thread Glide calls this listener on.
                mainHandler.post(() -> hostListener.onAvatarLoaded(picture));
                return false;
            }

            @Override
            public boolean onLoadFailed(final GlideException e, final Object model, final Target target, final boolean isFirstResource) {
                pendingRequests.remove(target);
                log.d("Loading contact card avatar has failed");
                if (hostListener != null) {
                    // A failure is always reported as a SmallAvatar holding the error resource, so
                    // the host receives a picture in both outcomes.
                    final AvatarPicture errorPicture = new AvatarPicture.SmallAvatar(createErrorDrawable(context));
                    mainHandler.post(() -> hostListener.onAvatarLoaded(errorPicture));
                }
                return false;
            }
        };
    }

    /**
     * Checks run in the same order as resolveRequestManager, so the Resources used to wrap a
     * bitmap come from the same host whose lifecycle owns the request. Fragment.requireContext()
     * throws if the fragment is not attached.
     */
    private Context resolveContext(final ContextWrapper contextWrapper) {
        final Object value = contextWrapper.getValue();
        if (value instanceof View) {
            return ((View) value).getContext();
        }
        if (value instanceof Fragment) {
            return ((Fragment) value).requireContext();
        }
        if (value instanceof FragmentActivity) {
            return (FragmentActivity) value;
        }
        return appContext;
    }

    private BitmapDrawable createErrorDrawable(final Context context) {
        // Decoded on every call, with no caching. The error and placeholder drawables are new
        // objects each time.
        final Bitmap errorBitmap = BitmapFactory.decodeResource(context.getResources(), errorRes);
        return new BitmapDrawable(context.getResources(), errorBitmap);
    }

    private BitmapDrawable createPlaceholderDrawable(final Context context) {
        final Bitmap placeHolderBitmap = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
        return new BitmapDrawable(context.getResources(), placeHolderBitmap);
    }

    /**
     * Glide.with on a View, Fragment or FragmentActivity ties the request to that host, so it
     * pauses and clears with it. Any other value, including null, gets the app-scoped manager.
     */
    private RequestManager resolveRequestManager(final ContextWrapper contextWrapper) {
        final Object value = contextWrapper.getValue();
        if (value instanceof View) {
            return Glide.with((View) value);
        }
        if (value instanceof Fragment) {
            return Glide.with((Fragment) value);
        }
        if (value instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) value);
        }
        return requestManager;
    }

    // An avatar is small when six of it fit into the screen width
    private static boolean isWithinScreenLimit(final BitmapDrawable d, final ScreenConfig config) {
        // Example: a 180 px wide avatar on a 1080 px screen gives 1080 <= 1080, so it counts as
        // small. At 181 px it gives 1086 and is too big.
        return d.getMinimumWidth() * 6 <= config.getScreenWidth();
    }

    /**
     * Blocks the calling thread on submit().get(). Glide rejects that on the main thread, so
     * callers must be on a background thread. It returns null when no URL can be built, or when
     * the load fails or is interrupted.
     */
    private BitmapDrawable loadAvatarSync(final String urlImage, final String lastModified, final int width,
                                          final ContextWrapper contextWrapper, final boolean onlyRetrieveFromCache, final SuccessRequestListener successListener) {
        final Context context = resolveContext(contextWrapper);
        String requiredWidth;
        // A width of -1 asks the URL creator for the largest avatar instead of a sized one.
        if (width == -1) {
            requiredWidth = avatarUrlCreator.getMaxAvatarUrl(urlImage, lastModified);
        } else {
            requiredWidth = avatarUrlCreator.getAvatarUrl(urlImage, lastModified, width);
        }
        // A null or empty URL from the creator ends the load before any Glide request is made.
        if (TextUtils.isEmpty(requiredWidth)) {
            return null;
        }
        try {
            RequestOptions options = new RequestOptions().error(errorRes).placeholder(placeholderRes);
            // With this flag Glide fails instead of fetching when the image is not already cached.
            // The failure surfaces as ExecutionException and gives null below.
            if (onlyRetrieveFromCache) {
                options = options.onlyRetrieveFromCache(true);
            }
            ImageParameters imageParameters = new ImageParameters(requiredWidth);
            imageParameters.setDiskCacheType(diskCacheType);
            imageParameters.setAccount(this.account);
            // The key is computed before the request so the logging listener can report which disk
            // entry was loaded.
            final String key = imageParameters.getDiskLruCacheKey();
            final RequestBuilder<Bitmap> requestBuilder = resolveRequestManager(contextWrapper)
                    .asBitmap()
                    .apply(options)
                    .load(new GlideModel(imageParameters, downloaderFactory.getLocalDownloader()))
                    .addListener(createLoggingListener(key, successListener));
            // submit() with no size loads at the original size; no override is applied here.
            final Bitmap loadedBitmap = requestBuilder.submit().get();
            if (loadedBitmap != null) {
                return new BitmapDrawable(context.getResources(), loadedBitmap);
            }
        } catch (InterruptedException | ExecutionException e) {
            log.d("Avatar not loaded for url " + requiredWidth);
        }
        return null;
    }

    /**
     * Fixes the width to avatarSize, the same value getMemoryLevel() reports.
     */
    private BitmapDrawable loadDefaultSizeAvatarSync(final String urlImage, final String lastModified,
                                                     final ContextWrapper contextWrapper, final boolean onlyRetrieveFromCache, final SuccessRequestListener successListener) {
        return loadAvatarSync(urlImage, lastModified, avatarSize, contextWrapper, onlyRetrieveFromCache, successListener);
    }

    /**
     * downloadOnly() fetches the data into Glide's disk cache as a File and does not decode a
     * bitmap. isDynamic becomes the ImageParameters skip-disk-cache flag, and isStatic becomes
     * Glide's skipMemoryCache.
     */
    private void preloadWithDownloader(final String url, final boolean isStatic, final boolean isDynamic,
                                       final RequestListener imageLoadListener, final ImageDownloader downloader, final SuccessRequestListener successListener) {
        final ImageParameters imageParameters = createImageParameters(url, isDynamic);
        final GlideModel model = new GlideModel(imageParameters, downloader);
        // listener() replaces any listeners set before it and addListener() appends, so
        // imageLoadListener runs first and the success listener second.
        final Target future = requestManager.downloadOnly().load(model).apply(RequestOptions.skipMemoryCacheOf(isStatic)).listener(imageLoadListener).addListener(createSuccessListener(successListener))
                .preload();
        // The returned preload Target is kept so release() can cancel a preload that has not
        // finished.
        pendingRequests.add(future);
    }

    /**
     * Decodes to a Bitmap, unlike preloadWithDownloader. The caller's CacheStrategy is mapped to a
     * Glide DiskCacheStrategy, and isStatic controls skipMemoryCache.
     */
    private void preloadBitmapWithStrategy(final String url, final CacheStrategy cacheStrategy,
                                           final boolean isStatic, final RequestListener imageLoadListener, final ImageDownloader downloader, final SuccessRequestListener successListener) {
        final ImageParameters bitmapParams = newImageParameters(url);
        final GlideModel model = new GlideModel(bitmapParams, downloader);
        final Target future = requestManager.asBitmap().load(model).apply(RequestOptions.diskCacheStrategyOf(cacheStrategy.toGlideCacheStrategy()).skipMemoryCache(isStatic)).listener(imageLoadListener)
                .addListener(createSuccessListener(successListener)).preload();
        pendingRequests.add(future);
    }

    @Override
    public void loadAvatar(final String urlImage, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                           final int width, final int height, final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        final ImageParameters bitmapParams = newImageParameters(urlImage);
        // override fixes the decode size to the requested width and height. Results go to the
        // caller's callback target, which is also recorded for release().
        final Target future = resolveRequestManager(contextWrapper).asBitmap().apply(new RequestOptions()
                .override(width, height)).load(new GlideModel(bitmapParams, downloaderFactory.getDefaultDownloader())).addListener(createSuccessListener(successListener)).into(bitmapDownloadedCallback);
        pendingRequests.add(future);
    }

    @Override
    public BitmapDrawable loadDrawable(final GlideModel model, final int width, final int height,
                                       final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        try {
            Bitmap bitmap;
            final Context context = resolveContext(contextWrapper);
            final ImageParameters bitmapParams = model.getImageParameters();
            bitmapParams.setDiskCacheType(diskCacheType);
            bitmapParams.setAccount(account);
            bitmap = (Bitmap) resolveRequestManager(contextWrapper).asBitmap().apply(new RequestOptions()
                    .override(width, height)).load(model).addListener(createSuccessListener(successListener)).submit().get();
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (final InterruptedException | ExecutionException e) {
            log.d("Image not loaded with model " + model);
            return null;
        }
    }

    @Override
    public void loadScreenAvatar(final ScreenConfig screenConfig, final String urlImage, final String lastModified,
                                 final ContextWrapper contextWrapper, final SafeAvatarLoader.SuccessLoadListener successLoadListener) {
        BitmapDrawable placeholder;
        String imageUrl;
        final Context context = resolveContext(contextWrapper);
        if (successLoadListener != null) {
            // Sent synchronously on the caller's thread before any request starts, so the host
            // shows something while the real avatar loads.
            placeholder = createPlaceholderDrawable(context);
            successLoadListener.onAvatarLoaded(new AvatarPicture.SmallAvatar(placeholder));
        }
        // The same two flags later let createAvatarLoadListener class the result as small without
        // checking the screen width.
        if (screenConfig.isSmallAvatarPreferred() || screenConfig.isSmallAvatarForced()) {
            log.d("Use small avatar url");
            imageUrl = avatarUrlCreator.getAvatarUrl(urlImage, lastModified, smallAvatarSize);
        } else {
            log.d("Use fullsize avatar url");
            imageUrl = avatarUrlCreator.getMaxAvatarUrl(urlImage, lastModified);
        }
        // Only a null URL stops here; the host then receives the error drawable in place of the
        // placeholder it already got.
        if (imageUrl == null) {
            log.d("No url to load avatar");
            if (successLoadListener != null) {
                successLoadListener.onAvatarLoaded(new AvatarPicture.SmallAvatar(createErrorDrawable(context)));
            }
            return;
        }
        final RequestOptions requestOptions = new RequestOptions()
                .error(errorRes)
                .placeholder(placeholderRes);
        // -1 here marks the full-size variant, which keeps its disk cache key apart from the sized
        // avatar keys.
        final int sizeForCacheKey = -1;
        final ImageParameters imageParameters = new ImageParameters(imageUrl, urlImage, sizeForCacheKey, account);
        imageParameters.setDiskCacheType(diskCacheType);
        imageParameters.setAccount(account);
        // When the key is listed as updated, its timestamp becomes the request signature. That
        // changes Glide's cache key, so a previously cached copy is not reused.
        resolveRequestManager(contextWrapper).asBitmap()
                .apply(updatedImagesInfo.contains(imageParameters.getDiskLruCacheKey()) ?
                        requestOptions.signature(new ObjectKey(updatedImagesInfo.getTimestamp(imageParameters.getDiskLruCacheKey()))) : requestOptions)
                .load(new GlideModel(imageParameters, downloaderFactory.getLocalDownloader()))
                .addListener(createAvatarLoadListener(screenConfig, successLoadListener, context))
                .submit();
    }

    @Override
    public void loadThumbnail(final String url, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                              final int width, final int height, final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        // Thumbnails load the URL as a plain Uri with no disk caching; see loadBitmapWithStrategy.
        loadBitmapWithStrategy(url, bitmapDownloadedCallback, DownsampleStrategyWrapper.DEFAULT, width, height, contextWrapper, successListener);
    }

    @Override
    public void displayFile(final File file, final ImageView view, final RequestOptions options) {
        // Bound to the view's lifecycle. Null options load with Glide's defaults.
        final RequestBuilder<Drawable> request = Glide.with(view).load(file);
        (options != null ? request.apply(options) : request)
                .into(view);
    }

    @Override
    public void preloadLinks(final String[] loading) {
        // One URL downloader is shared by every link. Each link is fetched to disk only, skipping
        // the memory cache, with preloadFlag as its skip-disk-cache flag.
        final ImageDownloader downloader = downloaderFactory.getUrlDownloader();
        for (final String s : loading) {
            preloadWithDownloader(s, true, preloadFlag, null, downloader, null);
        }
    }

    @Override
    public void loadPreview(final String url, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                            final int width, final int height, final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        final ImageParameters bitmapParams = newImageParameters(url);
        // Downsampled with the default strategy within width by height and fetched by the preview
        // downloader.
        final Target future = resolveRequestManager(contextWrapper).asBitmap()
                .apply(new RequestOptions()
                        .override(width, height)
                        .downsample(DownsampleStrategyWrapper.DEFAULT.getGlideDownsampleStrategy()))
                .load(new GlideModel(bitmapParams, downloaderFactory.getPreviewDownloader()))
                .addListener(createSuccessListener(successListener)).into(bitmapDownloadedCallback);
        pendingRequests.add(future);
    }

    @Override
    public void loadAvatarByEmail(final String urlImage, final String modifyTime, final ContextWrapper contextWrapper,
                                  final BaseBitmapDownloadedCallback bitmapDownloadedCallback, final SuccessRequestListener successListener) {
        // Uses the default avatar size, with no fallback URL and no transition.
        loadAvatarWithTarget(urlImage, modifyTime, null, getMemoryLevel(), bitmapDownloadedCallback, null, new RequestOptions()
                .error(errorRes)
                .placeholder(placeholderRes), contextWrapper, successListener);
    }

    @Override
    public void loadFullImage(final String url, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                              final int width, final int height, final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        final ImageParameters bitmapParams = newImageParameters(url);
        // Same decode setup as loadPreview, but fetched by the avatar downloader.
        final Target future = resolveRequestManager(contextWrapper).asBitmap()
                .apply(new RequestOptions()
                        .override(width, height)
                        .downsample(DownsampleStrategyWrapper.DEFAULT.getGlideDownsampleStrategy()))
                .load(new GlideModel(bitmapParams, downloaderFactory.getAvatarDownloader()))
                .addListener(createSuccessListener(successListener)).into(bitmapDownloadedCallback);
        pendingRequests.add(future);
    }

    @Override
    public void loadBitmapInto(final String url, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                               final int width, final int height, final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        // Built inline, equivalent to newImageParameters, then fetched by the file downloader.
        final ImageParameters bitmapParams = new ImageParameters(url);
        bitmapParams.setDiskCacheType(diskCacheType);
        bitmapParams.setAccount(account);
        final Target future = resolveRequestManager(contextWrapper).asBitmap()
                .apply(new RequestOptions()
                        .override(width, height)
                        .downsample(DownsampleStrategyWrapper.DEFAULT.getGlideDownsampleStrategy()))
                .load(new GlideModel(bitmapParams, downloaderFactory.getFileDownloader()))
                .addListener(createSuccessListener(successListener)).into(bitmapDownloadedCallback);
        pendingRequests.add(future);
    }

    @Override
    public void showImage(final int id, final ImageView imageView) {
        // Loads the resource id as a GIF into the view, tied to the view's lifecycle. It is not
        // tracked in pendingRequests.
        Glide.with(imageView).asGif().load(Integer.valueOf(id)).into(imageView);
    }

    @Override
    public Command getClearCacheCommand() {
        // Only builds the command from account, diskCache and updatedImagesInfo; nothing is
        // cleared until the caller runs it.
        return new ClearAvatarInCacheCmd(appContext, new ClearAvatarInCacheCmd.Params(account, diskCache, updatedImagesInfo));
    }

    /**
     * Shared path for the avatar display methods. It picks the URL, builds account-scoped
     * parameters, applies an optional transition, a signature and a size, then hands off to
     * startAvatarLoading.
     */
    protected void loadAvatarWithTarget(final String urlImage, final String modifyTime, final String avatarUrl,
                                        final int size, final BitmapImageViewTarget target, final TransitionFactory transitionFactory, final RequestOptions requestOptions,
                                        final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        // A non-null avatarUrl is used as given and the URL creator is skipped.
        final String imageUrl = (avatarUrl != null) ? avatarUrl : avatarUrlCreator.getAvatarUrl(urlImage, modifyTime, size);
        if (imageUrl == null) {
            log.d("Avatar url is null");
            // With no URL, the error resource is set straight onto the target's view and no Glide
            // request is started.
            target.getView().setImageResource(requestOptions.getErrorId());
            return;
        }
        // Unlike newImageParameters, this keeps the source id and size so the disk key can tell
        // sizes of the same avatar apart.
        final ImageParameters imageParameters = new ImageParameters(imageUrl, urlImage, size, account);
        imageParameters.setDiskCacheType(diskCacheType);
        imageParameters.setAccount(account);
        RequestBuilder<Bitmap> requestBuilder = resolveRequestManager(contextWrapper).asBitmap();
        if (transitionFactory != null) {
            requestBuilder = requestBuilder.transition(GenericTransitionOptions.with(transitionFactory));
        }
        RequestOptions opts = requestOptions;
        if (updatedImagesInfo.contains(imageParameters.getDiskLruCacheKey())) {
            // Glide RequestOptions change in place and return the same instance, so this also
            // alters requestOptions. Each caller here builds a fresh one for that reason.
            opts = requestOptions.signature(new ObjectKey(updatedImagesInfo.getTimestamp(imageParameters.getDiskLruCacheKey())));
        }
        if (size != -1) {
            // override(size) asks for a square decode. Example: size 96 gives 96x96. -1 leaves the
            // size to the target.
            opts = opts.override(size);
        }
        startAvatarLoading(target, opts, successListener, imageParameters, requestBuilder);
    }

    @Override
    public MemoryCacheInfo getMemoryCacheInfo() {
        return memoryCacheInfo;
    }

    /**
     * Loads the URL as an Android Uri, not a GlideModel, so no downloader, account or disk cache
     * type is involved. DiskCacheStrategy.NONE keeps the result out of the disk cache entirely.
     */
    public void loadBitmapWithStrategy(final String url, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                                       final DownsampleStrategyWrapper downsampleStrategyWrapper, final int width, final int height, final ContextWrapper contextWrapper,
                                       final SuccessRequestListener successListener) {
        final Target done = resolveRequestManager(contextWrapper).asBitmap()
                .apply(new RequestOptions()
                        .override(width, height)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .downsample(downsampleStrategyWrapper.getGlideDownsampleStrategy()))
                .load(Uri.parse(url))
                .addListener(createSuccessListener(successListener)).into(bitmapDownloadedCallback);
        pendingRequests.add(done);
    }

    @Override
    public Command getTrimMemoryCommand() {
        // Only builds the command from diskCache and account; nothing is trimmed until the caller
        // runs it.
        return new RemoveRedundantImageParamsCommand(appContext, new RemoveRedundantImageParamsCommand.Params(diskCache, account));
    }

    @Override
    public int getMemoryLevel() {
        // Returns the configured avatarSize. The avatar display methods pass it as the square size
        // for their requests.
        return avatarSize;
    }

    @Override
    public void loadBitmapCallback(final BitmapDownloadedCallback bitmapDownloadedCallback,
                                   final String fileOrId, final String account, final String avatarUrl,
                                   final boolean needAnimation, final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        // Values read from the callback's height and width pick the error and placeholder
        // resources. A 0 falls back to this loader's own resource.
        final int errorRes = bitmapDownloadedCallback.getHeight();
        final int error = (errorRes == 0) ? this.errorRes : errorRes;
        final int placeholderRes = bitmapDownloadedCallback.getWidth();
        final int placeholder = (placeholderRes == 0) ? this.placeholderRes : placeholderRes;
        // Decoded eagerly because the cross-fade transition factory takes a Bitmap, not a resource
        // id.
        final Bitmap placeHolderBitmap = BitmapFactory.decodeResource(appContext.getResources(), placeholder);
        final RequestOptions requestOptions = new RequestOptions()
                .error(error)
                .placeholder(placeholder);
        final TransitionFactory transitionFactory = new RoundDrawableCrossFadeTransitionFactory(needAnimation, placeHolderBitmap);
        loadAvatarWithTarget(fileOrId, account, avatarUrl, getMemoryLevel(), bitmapDownloadedCallback, transitionFactory, requestOptions, contextWrapper, successListener);
    }

    @Override
    public void loadDownsampled(final String url, final ImageView imageView, final BitmapDownloadedCallbackDelegate delegate,
                                final DownsampleStrategyWrapper downsampleStrategyWrapper, final int width, final int height, final ContextWrapper contextWrapper,
                                final SuccessRequestListener successListener) {
        // Wraps the view and delegate in a callback target, then follows the same uncached Uri
        // path as loadThumbnail.
        final BaseBitmapDownloadedCallback callback = new BaseBitmapDownloadedCallback(imageView, delegate);
        loadBitmapWithStrategy(url, callback, downsampleStrategyWrapper, width, height, contextWrapper, successListener);
    }

    @Override
    public File getCachedFile(final GlideModel model, final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        try {
            File file;
            final ImageParameters bitmapParams = model.getImageParameters();
            bitmapParams.setDiskCacheType(diskCacheType);
            bitmapParams.setAccount(account);
            file = (File) resolveRequestManager(contextWrapper).downloadOnly().load(model).addListener(createSuccessListener(successListener)).submit()
                    .get();
            return file;
        } catch (final InterruptedException | ExecutionException e) {
            log.d("Image file not loaded with model " + model);
            return null;
        }
    }

    @Override
    public void displayAvatar(final ImageView imageView, final String url, final String account,
                              final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        // A plain BitmapImageViewTarget with no transition, at the default avatar size.
        loadAvatarWithTarget(url, account, null, getMemoryLevel(), new BitmapImageViewTarget(imageView), null, new RequestOptions()
                .error(errorRes)
                .placeholder(placeholderRes), contextWrapper, successListener);
    }

    @Override
    public void displayMappedAvatar(final ImageView imageView, final String fileOrId, final String account,
                                    final ContextWrapper contextWrapper, final BaseBitmapDownloadedCallback.Mapper mapper, final SuccessRequestListener successListener) {
        // The mapper is carried by the callback target; the load itself follows the usual avatar
        // path.
        final BaseBitmapDownloadedCallback bitmapDownloadedCallback = new BaseBitmapDownloadedCallback(imageView, mapper);
        loadAvatarWithTarget(fileOrId, account, null, getMemoryLevel(), bitmapDownloadedCallback, null, new RequestOptions()
                .error(errorRes)
                .placeholder(placeholderRes), contextWrapper, successListener);
    }

    @Override
    public Command getReloadCommand() {
        // Only builds the command from account and diskCache; it runs when the caller executes it.
        return new RemoveCacheCommand(appContext, account, diskCache);
    }

    @Override
    public void loadWithCacheParams(final String url, final ImageLoaderCacheParams imageParams, final RequestListener imageLoadListener, final SuccessRequestListener successListener) {
        final ImageDownloader downloader = downloaderFactory.getPreviewDownloader();
        // The caller's cache parameters choose the disk strategy and whether to skip the memory
        // cache.
        preloadBitmapWithStrategy(url, imageParams.getCacheStrategy(), imageParams.getSkipMemoryCache(), imageLoadListener, downloader, successListener);
    }

    @Override
    public void preloadAvatar(final String id, final boolean skipMemoryCache, final RequestListener imageLoadListener) {
        final ImageDownloader downloader = downloaderFactory.getAvatarDownloader();
        // CacheStrategy.ALL with the avatar downloader, and no success listener.
        preloadBitmapWithStrategy(id, CacheStrategy.ALL, skipMemoryCache, imageLoadListener, downloader, null);
    }

    @Override
    public void displayWithFallback(final ImageView imageView, final String urlImage, final String lastModified,
                                    final ContextWrapper contextWrapper, final String fallbackUrl, final SuccessRequestListener successListener) {
        // fallbackUrl goes in the explicit avatarUrl slot, so when it is non-null it is used
        // directly and the URL creator is never asked.
        loadAvatarWithTarget(urlImage, lastModified, fallbackUrl, getMemoryLevel(), new BitmapImageViewTarget(imageView), null, new RequestOptions()
                .error(errorRes)
                .placeholder(placeholderRes), contextWrapper, successListener);
    }

    @Override
    public void loadWithSize(final String url, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                             final int width, final int height, final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        final ImageParameters bitmapParams = newImageParameters(url);
        // Exact-size decode through the content downloader, with no downsample strategy set.
        final Target future = resolveRequestManager(contextWrapper).asBitmap()
                .apply(new RequestOptions().override(width, height))
                .load(new GlideModel(bitmapParams, downloaderFactory.getContentDownloader()))
                .addListener(createSuccessListener(successListener)).into(bitmapDownloadedCallback);
        pendingRequests.add(future);
    }

    @Override
    public void release() {
        // A synchronizedSet must be locked by hand while iterating; without the lock a concurrent
        // add or remove could throw ConcurrentModificationException.
        synchronized (pendingRequests) {
            for (final Target target : (Set<Target>) pendingRequests) {
                // Clears through the app-scoped manager whatever manager started the request.
                // Targets are left in the set after clearing.
                requestManager.clear(target);
            }
        }
    }

    @Override
    public BitmapDrawable getCachedDrawable(final String url, final String noCache, final ContextWrapper contextWrapper,
                                            final long updated, final SuccessRequestListener successListener) {
        // May hit the network, since onlyRetrieveFromCache is false. noCache is passed as the
        // lastModified value for URL building.
        return loadDefaultSizeAvatarSync(url, noCache, contextWrapper, false, successListener);
    }

    @Override
    public void loadWithDownloader(final ContextWrapper contextWrapper, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                                   final String url, final int width, final int height, final ImageDownloader downloader, final SuccessRequestListener successListener) {
        // Local alias of the static logger; behaviour is the same as using the field.
        final Log log = GlideImageLoader.log;
        log.d("Load banner image url='" + url + "' width=" + width + " height=" + height);
        final ImageParameters bitmapParams = newImageParameters(url);
        final Target future = resolveRequestManager(contextWrapper).asBitmap()
                .apply(new RequestOptions()
                        .override(width, height))
                .load(new GlideModel(bitmapParams, downloader))
                .addListener(createSuccessListener(successListener)).into(bitmapDownloadedCallback);
        pendingRequests.add(future);
    }

    @Override
    public void loadFromDownloader(final ContextWrapper contextWrapper, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                                   final String url, final int size, final ImageDownloader downloader, final SuccessRequestListener successListener) {
        // Square load: size is used for both width and height.
        loadWithDownloader(contextWrapper, bitmapDownloadedCallback, url, size, size, downloader, successListener);
    }

    /**
     * Final step of every avatar display. The model always uses the local downloader, the logging
     * listener receives the disk key, and the result goes into the caller's target. The target is
     * not added to pendingRequests, so release() does not clear it.
     */
    protected void startAvatarLoading(final BitmapImageViewTarget target, final RequestOptions opts,
                                      @Nullable final SuccessRequestListener successListener, final ImageParameters imageParameters,
                                      final RequestBuilder<Bitmap> requestBuilder) {
        final String key = imageParameters.getDiskLruCacheKey();
        requestBuilder.apply(opts)
                .load(new GlideModel(imageParameters, downloaderFactory.getLocalDownloader()))
                .addListener(createLoggingListener(key, successListener)).into(target);
    }

    @Override
    public void preloadImage(final String id, final boolean skipMemoryCache, final RequestListener imageLoadListener) {
        final ImageDownloader downloader = downloaderFactory.getPreviewDownloader();
        // Same as preloadAvatar but with the preview downloader.
        preloadBitmapWithStrategy(id, CacheStrategy.ALL, skipMemoryCache, imageLoadListener, downloader, null);
    }

    @Override
    public void preloadAttachment(final String id, final boolean skipMemoryCache, final RequestListener imageLoadListener) {
        final ImageDownloader downloader = downloaderFactory.getAvatarDownloader();
        // Fetches to disk only via the avatar downloader. skipMemoryCache becomes the isStatic
        // flag and the skip-disk-cache flag is always false.
        preloadWithDownloader(id, skipMemoryCache, false, imageLoadListener, downloader, null);
    }

    @Override
    public void loadBitmapSafe(final String url, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                               final int width, final int height, final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        final ImageParameters bitmapParams = newImageParameters(url);
        // Exact-size decode through the attachment downloader.
        final Target future = resolveRequestManager(contextWrapper).asBitmap()
                .apply(new RequestOptions().override(width, height))
                .load(new GlideModel(bitmapParams, downloaderFactory.getAttachmentDownloader()))
                .addListener(createSuccessListener(successListener)).into(bitmapDownloadedCallback);
        pendingRequests.add(future);
    }

    @Override
    public BitmapDrawable getDrawable(final String urlImage, final String modifyTime, final ContextWrapper contextWrapper) {
        // Cache-only lookup: it returns null instead of downloading when the avatar is not already
        // cached. Like every synchronous path, it must run off the main thread.
        return loadDefaultSizeAvatarSync(urlImage, modifyTime, contextWrapper, true, null);
    }

    @Override
    public void loadWithOptions(final String urlImage, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                                final RequestOptions options, final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        final ImageParameters bitmapParams = newImageParameters(urlImage);
        // The caller's options are applied as they are, and the cache downloader fetches the data.
        final Target future = resolveRequestManager(contextWrapper).asBitmap()
                .apply(options)
                .load(new GlideModel(bitmapParams, downloaderFactory.getCacheDownloader()))
                .addListener(createSuccessListener(successListener)).into(bitmapDownloadedCallback);
        pendingRequests.add(future);
    }

    @Override
    public void loadWithOptionsCached(final String urlImage, final BaseBitmapDownloadedCallback bitmapDownloadedCallback,
                                      final RequestOptions options, final ContextWrapper contextWrapper, final SuccessRequestListener successListener) {
        final ImageParameters bitmapParams = newImageParameters(urlImage);
        // Same as loadWithOptions but fetched by the preview downloader.
        final Target future = resolveRequestManager(contextWrapper).asBitmap()
                .apply(options)
                .load(new GlideModel(bitmapParams, downloaderFactory.getPreviewDownloader()))
                .addListener(createSuccessListener(successListener)).into(bitmapDownloadedCallback);
        pendingRequests.add(future);
    }

    @Override
    public Bitmap getBitmap(final String url, final ContextWrapper contextWrapper) {
        // Blocking load at the original size through the preview downloader. Failures are logged
        // at error level and give null.
        final ImageParameters bitmapParams = newImageParameters(url);
        try {
            return resolveRequestManager(contextWrapper).asBitmap().load(new GlideModel(bitmapParams, downloaderFactory.getPreviewDownloader())).submit().get();
        } catch (final ExecutionException | InterruptedException e) {
            log.e("Image not loaded with uri " + url);
            return null;
        }
    }
}
