/*
 * Keeps the current push-notification filters for the mailbox screen and answers which folder
 * filter, if any, applies to a given folder. On its first call, loadFilters builds one
 * PushFiltersLoader with this object as subscriber, plus a change observer tied to that loader; it
 * registers the observer with the data manager and then subscribes. Loaded results arrive through
 * onFiltersLoaded and replace the cached accessor. Until the first successful load, lookups return
 * null. registerObserver, unregisterObserver and reloadFilters do nothing before loadFilters has
 * run.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.ui.fragments.settings.PushFiltersLoader;
import ru.pelraro.util.log.Log;

public class PushFilterDelegate implements OnFiltersLoadedListener.Subscriber {

    private static final Log log = Log.getLog("PushFilterDelegate");

    private final CommonDataManager dataManager;
    /**
     * Last accessor delivered by the loader: null until the first successful load, and left
     * unchanged by a failed load, so lookups keep using the last loaded filters.
     */
    private FilterAccessor filterAccessor;

    private PushFiltersLoader filtersLoader;
    private PushFilterChangedObserver filterObserver;

    public PushFilterDelegate(Context context) {
        this.dataManager = CommonDataManager.from(context);
    }

    /**
     * True when the new accessor differs from the cached one by equals, or when it is null while
     * one is cached; two nulls count as unchanged.
     */
    private boolean isAccessorChanged(FilterAccessor accessor) {
        return (accessor != null && !accessor.equals(filterAccessor)) || (accessor == null && filterAccessor != null);
    }

    public PushFilter findFolderFilter(MailBoxFolder folder) {
        if (filterAccessor != null) {
            // Returns the first FOLDER-type item whose account and item id both match the folder,
            // or null when none matches.
            return IterableUtils.find(filterAccessor.get(PushFilter.Type.FOLDER), new PushFilterItemPredicate(folder));
        }
        return null;
    }

    public void registerObserver() {
        if (filterObserver != null) {
            dataManager.registerObserver(filterObserver);
        }
    }

    public void loadFilters() {
        // Loader and observer are created only once; later calls just resubscribe the same loader.
        if (filtersLoader == null) {
            filtersLoader = new PushFiltersLoader(this, dataManager);
            // The observer is tied to this loader and registered straight away, so it is in place
            // before the first subscribe.
            filterObserver = PushFilterChangedObserver.createFiltersChangeObserver(filtersLoader);
            registerObserver();
        }
        filtersLoader.subscribe();
    }

    public void unregisterObserver() {
        if (filterObserver != null) {
            dataManager.unregisterObserver(filterObserver);
        }
    }

    public void reloadFilters() {
        if (filtersLoader != null) {
            filtersLoader.subscribe();
        }
    }

    @Override
    public void onFiltersLoaded(FilterAccessor accessor) {
        if (isAccessorChanged(accessor)) {
            filterAccessor = accessor;
        }
    }

    @Override
    public void onFiltersLoadingFailed() {
        log.w("Cant load push filters");
    }

    private static class PushFilterItemPredicate implements Predicate<PushFilterItem> {

        private final MailBoxFolder folder;

        public PushFilterItemPredicate(MailBoxFolder folder) {
            this.folder = folder;
        }

        @Override
        public boolean evaluate(PushFilterItem object) {
            return object.getAccount().equals(folder.getAccountName()) && object.getItemId().equals(folder.getId());
        }
    }
}
