/*
 * Event hub shared by list adapters and their owner. Components register listener objects into one
 * list per event kind. The owner calls the matching notify, dispatch or banner method, which
 * forwards its arguments to every listener in that list in registration order. Registration does
 * not check for duplicates, so a listener added twice receives each event twice. Quick-actions
 * adapters are held separately so refreshQuickActions can close their open items. clearListeners
 * empties every list at once.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ads.ui.folder.BannerActionListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

public class AdapterEventsService {

    /**
     * Receives both the previous and the new edit-mode flag in one call.
     */
    public interface OnEditModeStateChangedListener {
        void onEditModeStateChanged(boolean oldEditMode, boolean newEditMode);
    }

    public interface OnSetupBannerActionsListener {
        void onSetupBannerAction(BannerActionListener actionListener);
    }

    public interface OnBannersLoadedListener {
        void onBannersLoaded(List banners);
    }

    public interface OnMailItemsCountChangedListener {
        void onMailItemsCountChanged();
    }

    public interface OnInvalidateContentListener {

    }

    public interface OnActivityResumedListener {
        void onActivityResumed();
    }

    /**
     * startBanners, destroyBanners and clearBanners fan these three calls out to every registered
     * banner listener; startBanners maps to resume.
     */
    public interface BannersEventListener {
        void resume();

        void destroy();

        void clear();
    }

    public interface OnActivityResultListener {
        void onActivityResult(RequestCode requestCode, int resultCode, Intent data);
    }

    /**
     * Range visibility changes and full data-set changes go to the same listener list.
     */
    public interface OnChangeItemsVisibilityListener {
        void onItemsVisibilityChanged(int start, int end);

        void onDataSetChanged();
    }

    /**
     * The same listener receives whatever bundle is passed to saveState and restoreState.
     */
    public interface OnSaveStateListener {
        void onSaveState(Bundle bundle);

        void onRestoreState(Bundle bundle);
    }

    /**
     * Called for each quick-actions holder as it is bound and as it is recycled.
     */
    public interface QuickActionsListener {
        void onQuickActionBound(QuickActionsAdapter.QaHolder holder);

        void onQuickActionRecycled(QuickActionsAdapter.QaHolder holder);
    }

    /**
     * These are plain ArrayLists walked with for-each. A callback that adds or removes a listener
     * in the list being notified can throw ConcurrentModificationException, so registration
     * changes must not happen from inside a callback.
     */
    private final List<QuickActionsAdapter> quickActionsAdapters = new ArrayList<>();
    private final List<OnChangeItemsVisibilityListener> changeVisibilityListeners = new ArrayList<>();
    private final List<OnEditModeStateChangedListener> editModeListeners = new ArrayList<>();
    private final List<BannersEventListener> bannersListeners = new ArrayList<>();
    private final List<OnBannersLoadedListener> bannersLoadedListeners = new ArrayList<>();
    private final List<OnSetupBannerActionsListener> setupBannerActionsListeners = new ArrayList<>();
    private final List<QuickActionsListener> quickActionsListeners = new ArrayList<>();
    private final List<OnSaveStateListener> saveStateListeners = new ArrayList<>();
    private final List<OnActivityResultListener> activityResultListeners = new ArrayList<>();
    private final List<OnActivityResumedListener> activityResumedListeners = new ArrayList<>();
    private final List<OnMailItemsCountChangedListener> mailItemsCountListeners = new ArrayList<>();

    public void addQuickActionsAdapter(QuickActionsAdapter adapter) {
        quickActionsAdapters.add(adapter);
    }

    public void addChangeVisibilityListener(OnChangeItemsVisibilityListener listener) {
        changeVisibilityListeners.add(listener);
    }

    public void addEditModeListener(OnEditModeStateChangedListener listener) {
        editModeListeners.add(listener);
    }

    public void addBannersListener(BannersEventListener listener) {
        bannersListeners.add(listener);
    }

    public void addBannersLoadedListener(OnBannersLoadedListener listener) {
        bannersLoadedListeners.add(listener);
    }

    public void addSetupBannerActionsListener(OnSetupBannerActionsListener listener) {
        setupBannerActionsListeners.add(listener);
    }

    public void addQuickActionsListener(QuickActionsListener listener) {
        quickActionsListeners.add(listener);
    }

    public void addMailItemsCountListener(OnMailItemsCountChangedListener listener) {
        mailItemsCountListeners.add(listener);
    }

    public void addActivityResumedListener(OnActivityResumedListener listener) {
        activityResumedListeners.add(listener);
    }

    public void addSaveStateListener(OnSaveStateListener listener) {
        saveStateListeners.add(listener);
    }

    public void addActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    /**
     * Quick-actions listeners are the only kind with individual removal; it removes the first
     * equal entry. Listeners of every other kind stay until clearListeners.
     */
    public void removeQuickActionsListener(QuickActionsListener listener) {
        quickActionsListeners.remove(listener);
    }

    public void notifyEditModeChanged(boolean oldEditMode, boolean newEditMode) {
        for (OnEditModeStateChangedListener l : editModeListeners) {
            l.onEditModeStateChanged(oldEditMode, newEditMode);
        }
    }

    public void notifyBannersLoaded(List loaded) {
        for (OnBannersLoadedListener l : bannersLoadedListeners) {
            l.onBannersLoaded(loaded);
        }
    }

    public void notifySetupBannerAction(BannerActionListener actionListener) {
        for (OnSetupBannerActionsListener l : setupBannerActionsListeners) {
            l.onSetupBannerAction(actionListener);
        }
    }

    /**
     * Banner listeners are told to resume.
     */
    public void startBanners() {
        for (BannersEventListener l : bannersListeners) {
            l.resume();
        }
    }

    public void destroyBanners() {
        for (BannersEventListener l : bannersListeners) {
            l.destroy();
        }
    }

    public void clearBanners() {
        for (BannersEventListener l : bannersListeners) {
            l.clear();
        }
    }

    public void saveState(Bundle bundle) {
        for (OnSaveStateListener l : saveStateListeners) {
            l.onSaveState(bundle);
        }
    }

    public void restoreState(Bundle bundle) {
        for (OnSaveStateListener l : saveStateListeners) {
            l.onRestoreState(bundle);
        }
    }

    /**
     * Also empties the quick-actions adapter list, so refreshQuickActions does nothing until
     * adapters are added again.
     */
    public void clearListeners() {
        changeVisibilityListeners.clear();
        quickActionsAdapters.clear();
        editModeListeners.clear();
        bannersListeners.clear();
        bannersLoadedListeners.clear();
        setupBannerActionsListeners.clear();
        mailItemsCountListeners.clear();
        quickActionsListeners.clear();
        saveStateListeners.clear();
        activityResultListeners.clear();
        activityResumedListeners.clear();
    }

    /**
     * Forwards the request code, result code and intent unchanged to every activity-result
     * listener.
     */
    public void dispatchActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        for (OnActivityResultListener l : activityResultListeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The second argument is passed through unchanged as the listener's end parameter.
     */
    public void notifyItemsVisibilityChanged(int start, int length) {
        for (OnChangeItemsVisibilityListener l : changeVisibilityListeners) {
            l.onItemsVisibilityChanged(start, length);
        }
    }

    public void notifyItemsDataSetChanged() {
        for (OnChangeItemsVisibilityListener l : changeVisibilityListeners) {
            l.onDataSetChanged();
        }
    }

    /**
     * The callback carries no data; listeners must read the new count themselves.
     */
    public void notifyMailItemsCountChanged() {
        for (OnMailItemsCountChangedListener l : mailItemsCountListeners) {
            l.onMailItemsCountChanged();
        }
    }

    public void notifyQuickActionBound(QuickActionsAdapter.QaHolder holder) {
        for (QuickActionsListener l : quickActionsListeners) {
            l.onQuickActionBound(holder);
        }
    }

    public void notifyQuickActionRecycled(QuickActionsAdapter.QaHolder holder) {
        for (QuickActionsListener l : quickActionsListeners) {
            l.onQuickActionRecycled(holder);
        }
    }

    public void notifyActivityResumed() {
        for (OnActivityResumedListener l : activityResumedListeners) {
            l.onActivityResumed();
        }
    }

    /**
     * Closes the open item in each registered quick-actions adapter.
     */
    public void refreshQuickActions() {
        for (QuickActionsAdapter adapter : quickActionsAdapters) {
            adapter.closeOpenItem();
        }
    }
}
