/*
 * Wraps the app's Resources so strings and texts come from a StringResourcesReplacer, while some
 * drawables are downloaded from URLs kept in a ResourceMemcache. Callers register a
 * DrawableLoadingObserver through requestDrawable or requestDrawableWithSize. The observer is
 * stored under a ResourceKey made of the resource name and the screen-size type, and it gets a
 * drawable already in drawableCache at once or waits for a download. Downloads start only when
 * connection quality reaches GOOD. Their result arrives on the main thread, goes into
 * drawableCache and is passed to each observer under the key. reloadDrawables stores new URL
 * entries and downloads again for keys that still have observers.
 */
package ru.pelraro.data.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.imageloader.DownloadableImage;
import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.BaseResourcesWrapper;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.signal_indicator.SignalActionController;
import ru.pelraro.utils.Locator;

public class MailResources extends BaseResourcesWrapper {
    private static final Log log = Log.getLog("MailResources");
    private final Context context;
    private final ResourceMemcache memcache;
    /**
     * Observers per key are removed only by unregisterObserver, never after a delivery, so an
     * observer gets each new drawable for its key until it is unregistered. The lists are
     * CopyOnWriteArrayList, so delivery can iterate while others register or unregister.
     */
    private final Map<ResourceKey, List<DrawableLoadingObserver>> loadingObservers;
    /**
     * Downloaded drawables by key; only OnImageLoadedObserver fills it, and clearCache leaves it
     * as it is.
     */
    private final Map<ResourceKey, BitmapDrawable> drawableCache;
    private StringResourcesReplacer stringReplacer;

    public MailResources(Context context, Resources resources, ResourceMemcache memcache,
                         StringResourcesReplacer stringReplacer) {
        super(resources);
        this.context = context;
        this.memcache = memcache;
        loadingObservers = new ConcurrentHashMap<>();
        drawableCache = new HashMap<>();
        this.stringReplacer = stringReplacer;
    }

    /**
     * Equality and hash come from Pair, so two keys match only when both the resource name and the
     * screen-size type match.
     */
    public static class ResourceKey extends Pair<String, ResourceKey.ResourceConfiguration> {

        public ResourceKey(String first, ResourceConfiguration second) {
            super(first, second);
        }

        public static class ResourceConfiguration {
            private final String screenSizeType;

            public ResourceConfiguration(String screenSizeType) {
                this.screenSizeType = screenSizeType;
            }

            @Override
            public boolean equals(Object obj) {
                if (!(obj instanceof ResourceConfiguration)) {
                    return false;
                }

                ResourceConfiguration config = (ResourceConfiguration) obj;
                // TextUtils.equals treats two null types as equal.
                return TextUtils.equals(screenSizeType, config.screenSizeType);
            }

            @Override
            public int hashCode() {
                return screenSizeType.hashCode();
            }
        }
    }

    private class OnImageLoadedObserver extends SuccessObserver<LoadImageCommand.Result> {

        private final ResourceKey key;
        private final String resourceUrl;

        public OnImageLoadedObserver(ResourceKey key, String resourceUrl) {
            this.key = key;
            this.resourceUrl = resourceUrl;
        }

        @Override
        public void onDone(LoadImageCommand.Result result) {
            // Only bitmap results are kept; a null result or any other image type leaves the cache
            // and observers unchanged.
            if (result != null && result.getImage() instanceof DownloadableImage.BitmapDrawableImage) {
                BitmapDrawable drawable = ((DownloadableImage.BitmapDrawableImage) result.getImage()).getDrawable();
                if (drawable != null) {
                    // Stored before notifying, so an observer that calls getCachedDrawable inside
                    // onDrawableLoaded already sees the new drawable.
                    drawableCache.put(key, drawable);
                    if (loadingObservers.containsKey(key)) {
                        List<DrawableLoadingObserver> observers = loadingObservers.get(key);
                        for (DrawableLoadingObserver observer : observers) {
                            observer.onDrawableLoaded(drawable);
                        }
                    }
                }
            }
        }
    }

    // The image is loaded once the connection quality is good enough.
    private void loadDrawable(final Context context, final String url, final ResourceKey key, final int size) {
        // The download is wrapped in a Callable so SignalActionController can run it later. The
        // image is requested as a square of size by size pixels and run through the RequestArbiter
        // found via Locator. Its result goes on the main thread to a new OnImageLoadedObserver.
        Callable<Void> action = new Callable<Void>() {
            @Override
            public Void call() {
                LoadImageCommand.Params params = new LoadImageCommand.Params.Builder(url)
                        .setSize(size, size).build(context);
                new LoadImageCommand(context, params).execute(Locator.locate(context, RequestArbiter.class))
                        .observe(Schedulers.mainThread(), new OnImageLoadedObserver(key, url));
                return null;
            }
        };
        SignalActionController.Builder<Void> builder = new SignalActionController.Builder<>(context);
        builder.addCallable(ConnectionQuality.GOOD, action).build().execute();
    }

    private String getDrawableUrl(int resId) {
        // The URL is looked up by resource name and the current Configuration; null means no URL
        // is known.
        return memcache.getDrawable(getResourceName(resId), getConfiguration());
    }

    @Override
    public String getString(int id) {
        return stringReplacer.getStringById(base, id);
    }

    @Override
    public CharSequence getText(int id) {
        return stringReplacer.getText(base, id);
    }

    public void clearCache() {
        // Clears only the memcache; drawables already in drawableCache remain, and
        // getCachedDrawable still returns them.
        memcache.clear();
    }

    private ResourceKey createResourceKey(int resId) {
        // The screen-size type comes from the current configuration, so the same resId can map to
        // a different key after a configuration change.
        String screenSizeType = ResourceMemcacheImpl.getScreenSizeName(getConfiguration());
        return new ResourceKey(getResourceName(resId), new ResourceKey.ResourceConfiguration(screenSizeType));
    }

    public BitmapDrawable getCachedDrawable(int resId) {
        return drawableCache.get(createResourceKey(resId));
    }

    String putDrawable(DrawableResEntry drawableResEntry) {
        return memcache.putDrawable(drawableResEntry);
    }

    private int getScreenMaxSize() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Returns the longer side in pixels, so a 1080 x 1920 display gives 1920 and the download
        // covers either orientation.
        return Math.max(size.x, size.y);
    }

    public void reloadDrawables(Collection<DrawableResEntry> drawableResEntries) {
        int maxSize = getScreenMaxSize();
        for (DrawableResEntry entry : drawableResEntries) {
            // Each entry is stored first, so a later getDrawableUrl finds its URL.
            putDrawable(entry);
            ResourceKey.ResourceConfiguration configuration = new ResourceKey.ResourceConfiguration(entry.getScreenSizeType());
            // The key is built from the entry rather than from a resId. It finds observers only
            // when getDrawableResId yields the same string that getResourceName gives in
            // createResourceKey, with a matching screen-size type.
            ResourceKey resourceKey = new ResourceKey(ResourceMemcacheImpl.getDrawableResId(entry.getKey()), configuration);
            // Downloads happen only for keys that still have listeners; entries without observers
            // are just stored. drawableCache is not checked here, so the new image replaces the
            // cached one when it arrives.
            if (loadingObservers.containsKey(resourceKey) && !loadingObservers.get(resourceKey).isEmpty()) {
                loadDrawable(context, entry.getDrawableUrl(), resourceKey, maxSize);
            }
        }
    }

    public void requestDrawable(int resId, DrawableLoadingObserver callback) {
        requestDrawableWithSize(resId, callback, getScreenMaxSize());
    }

    public void requestDrawableWithSize(int resId, DrawableLoadingObserver callback, int size) {
        ResourceKey resourceKey = createResourceKey(resId);
        // The observer is registered before the URL check, so even with no URL yet it is notified
        // once reloadDrawables supplies one.
        if (loadingObservers.containsKey(resourceKey)) {
            loadingObservers.get(resourceKey).add(callback);
        } else {
            List<DrawableLoadingObserver> list = new CopyOnWriteArrayList<>();
            list.add(callback);
            loadingObservers.put(resourceKey, list);
        }
        String resourceUrl = getDrawableUrl(resId);
        if (resourceUrl != null) {
            BitmapDrawable cachedDrawable = getCachedDrawable(resId);
            if (cachedDrawable == null) {
                loadDrawable(context, resourceUrl, resourceKey, size);
            } else {
                // A cached drawable is delivered synchronously on the caller's thread, whereas a
                // downloaded one arrives on the main thread.
                callback.onDrawableLoaded(cachedDrawable);
            }
        } else {
            log.w("No url for resource: " + getResourceName(resId));
        }
    }

    public void unregisterObserver(int resId, DrawableLoadingObserver callback) {
        ResourceKey resourceKey = createResourceKey(resId);
        if (loadingObservers.containsKey(resourceKey)) {
            // A missing key or unknown callback changes nothing, and an emptied list stays in the
            // map.
            loadingObservers.get(resourceKey).remove(callback);
        }
    }

    public interface DrawableLoadingObserver {
        void onDrawableLoaded(BitmapDrawable drawable);
    }

    @Override
    public String getString(int id, Object... args) {
        // With null args, as in getString(id, (Object[]) null), the plain string is returned
        // without formatting.
        if (args != null) {
            return stringReplacer.getFormattedString(base, id, args);
        } else {
            return stringReplacer.getStringById(base, id);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        return stringReplacer.getTextOrDefault(base, id, def);
    }

    public static void logLocales(Resources resources) {
        LocaleList localeList = resources.getConfiguration().getLocales();
        StringBuilder locales = new StringBuilder();

        // For two preferred locales this builds " locale{0} = en_US locale{1} = ru_RU", and get(0)
        // in the log is the first, most preferred one.
        for (int i = 0; i < localeList.size(); i++) {
            locales.append(" locale{")
                    .append(i)
                    .append("} = ")
                    .append(localeList.get(i));
        }

        log.d("Android version >= N"
                + ", currentLocale = " + localeList.get(0)
                + ", appLabel = " + resources.getString(com.my.mail.R.string.app_label_mail)
                + ", localesList =" + locales);
    }
}
