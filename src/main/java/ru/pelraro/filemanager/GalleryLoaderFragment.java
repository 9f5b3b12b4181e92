/*
 * Loads thumbnails through the support LoaderManager and passes them, filtered, to subclasses.
 * onActivityCreated starts the loader under an id derived from getSelectedBuckets, and
 * onCreateLoader builds a ThumbnailsLoader limited to those buckets when any are given.
 * onLoadFinished filters by the show-video and show-images parameters, prunes selections whose
 * files are gone, calls onThumbnailsLoaded and toggles the empty view. onDestroy destroys the
 * loader when the activity is finishing, or when a bucket key is set and no configuration change
 * is under way.
 */
package ru.pelraro.filemanager;

import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.filemanager.loaders.ThumbnailsLoader;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.util.log.Log;

public abstract class GalleryLoaderFragment extends GalleryBaseFragment implements LoaderManager.LoaderCallbacks<List<Thumbnail>> {
    private final Log log = Log.getLog(GalleryLoaderFragment.class.getSimpleName());
    /**
     * True when the last delivered list still held an item after filtering.
     */
    private boolean loaded = false;

    @Override
    public void onLoadFinished(Loader<List<Thumbnail>> loader, List<Thumbnail> images) {
        log.d("onLoadFinished: " + loader.getId());
        // Filtering happens before loaded is computed, so a list holding only hidden media counts
        // as empty. Selections are pruned before the subclass builds its view of them.
        filterThumbnails(images);
        loaded = !images.isEmpty();
        removeMissingSelections();
        onThumbnailsLoaded(images);
        setEmptyVisibility(loaded ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<List<Thumbnail>> loader) {
        log.d("onLoadReset: " + loader.getId());
        onLoaderCleared();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoader();
    }

    protected abstract Collection getSelectedBuckets();

    private ThumbnailSource.Selection createSelection() {
        // A null or empty collection yields a null selection, meaning no bucket restriction.
        if ((getSelectedBuckets() != null && !getSelectedBuckets().isEmpty())) {
            return new FixedBucketSelection(getSelectedBuckets());
        }
        return null;
    }

    protected boolean isLoaded() {
        return loaded;
    }

    private int getBucketKey() {
        // The loader id is 0 without buckets, otherwise the collection's hashCode, so the same
        // bucket set maps to the same loader.
        return getSelectedBuckets() == null ? 0 : getSelectedBuckets().hashCode();
    }


    @Override
    public Loader<List<Thumbnail>> onCreateLoader(int id, Bundle args) {
        return new ThumbnailsLoader(getContext(), getThumbnailSource(), createSelection());
    }

    protected void onLoaderCleared() {

    }

    /**
     * A selection limited to a fixed set of bucket ids.
     */
    private static class FixedBucketSelection implements ThumbnailSource.Selection {

        private Long[] bucketIds;

        /**
         * Copies the ids into an array once; getIds returns that same array.
         */
        FixedBucketSelection(Collection<Long> bucketIds) {
            this.bucketIds = bucketIds.toArray(new Long[bucketIds.size()]);
        }

        @Override
        public Long[] getIds() {
            return bucketIds;
        }
    }

    protected abstract void onThumbnailsLoaded(List<Thumbnail> images);

    /**
     * Removes items in place through the iterator, so the caller's list shrinks. Items with
     * playback data count as video and the rest as images; with params null nothing is removed.
     */
    protected void filterThumbnails(List<Thumbnail> thumbnails) {
        if (params != null) {
            Thumbnail thumbnail;
            for (Iterator<Thumbnail> iterator = thumbnails.iterator(); iterator.hasNext(); ) {
                thumbnail = iterator.next();
                if ((thumbnail.getPlaybackData() != null && !params.isShowVideo()) || (thumbnail.getPlaybackData() == null && !params.isShowImages())) {
                    iterator.remove();
                }
            }
        }
    }

    protected View getEmptyView() {
        return null;
    }

    protected void setEmptyVisibility(int visibility) {
        if (getEmptyView() != null) {
            getEmptyView().setVisibility(visibility);
        }
    }

    @Override
    public void onDestroy() {
        // With no buckets the key is 0, so the loader is destroyed only when the activity
        // finishes. A keyed loader is also destroyed on a plain removal, but kept across
        // configuration changes.
        if (shouldDestroyLoader()) {
            getActivity().getSupportLoaderManager().destroyLoader(getBucketKey());
        }
        super.onDestroy();
    }

    private boolean shouldDestroyLoader() {
        return getActivity().isFinishing() || (!getActivity().isChangingConfigurations() && getBucketKey() != 0);
    }

    protected void startLoader() {
        getActivity().getSupportLoaderManager();
        LoaderManager.enableDebugLogging(false);
        // restartLoader discards any loader under this id and creates a new one through
        // onCreateLoader, so each start reloads.
        getActivity().getSupportLoaderManager().restartLoader(getBucketKey(), null, this);
    }

    private void removeMissingSelections() {
        if (getActivity() == null) {
            return;
        }

        BrowserSelectionInterface selection = (BrowserSelectionInterface) getActivity();
        boolean anyRemovedItem = false;

        // Iterates over a copy because setItemSelected changes the selection during the loop;
        // updateSelectionInfo runs once, and only if something was removed.
        ArrayList<SelectedFileInfo> items = new ArrayList<>(selection.getSelectedItems());
        for (SelectedFileInfo selected : items) {
            if (!new File(selected.getFilePath()).exists()) {
                selection.setItemSelected(selected, false);
                anyRemovedItem = true;
            }
        }

        if (anyRemovedItem) {
            selection.updateSelectionInfo();
        }
    }
}
