/*
 * Loads the thumbnail list in the background, either for a selection or for all items, and reloads
 * it when the media store image or video tables change. The loader lifecycle drives it. Starting
 * delivers any cached list, registers the observer once, and forces a load when nothing is cached
 * or a change was flagged. Stopping cancels a running load, and resetting drops the cache and
 * unregisters the observer.
 */
package ru.pelraro.filemanager.loaders;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;

public class ThumbnailsLoader extends AsyncTaskLoader<List<Thumbnail>> {

    private final ThumbnailSource source;
    private ThumbnailSource.Selection selection;
    /**
     * Last delivered list, redelivered on restart so a returning client gets results without a new
     * query.
     */
    private List data;
    private ContentObserver observer;

    public ThumbnailsLoader(Context context, ThumbnailSource source, ThumbnailSource.Selection selection) {
        super(context);
        this.source = source;
        this.selection = selection;
    }

    @Override
    public void deliverResult(List data) {
        // After reset the result is dropped and not cached.
        if (isReset()) {
            return;
        }
        this.data = data;

        // While the loader is stopped the list is only cached, and onStartLoading delivers it
        // later.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public List loadInBackground() {
        // A null selection means all thumbnails.
        return selection == null ? source.getAllThumbnails() : source.getThumbnailsFor(selection);
    }

    @Override
    protected void onReset() {
        onStopLoading();
        data = null;
        if (observer != null) {
            // Unregistered here so the next onStartLoading registers a fresh observer.
            getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }

        // The same observer is registered once for both image and video URIs. With true, changes
        // to individual item URIs below them are reported as well.
        if (observer == null) {
            observer = new GalleryObserver();
            getContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            getContext().getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
        }

        // takeContentChanged also clears the flag the observer set while the loader was stopped.
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }


    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    private class GalleryObserver extends ContentObserver {
        private GalleryObserver() {
            // new Handler() binds to the creating thread's Looper, so onChange runs on that
            // thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // While started this forces a reload; while stopped it only flags the change for the
            // next onStartLoading.
            onContentChanged();
        }
    }
}
