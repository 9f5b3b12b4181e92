/*
 * Starts a user-info load through the data manager with a fresh listener that forwards results to
 * the subscriber, and keeps at most one listener subscribed. subscribe drops any earlier listener
 * first; unsubscribe detaches and forgets it, so a second call does nothing.
 */
package ru.pelraro.ui.fragments.settings;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;

public class PushFiltersLoader {
    private final OnFiltersLoadedListener.Subscriber subscriber;
    private OnFiltersLoadedListener listener;
    private final DataManager dataManager;

    public PushFiltersLoader(OnFiltersLoadedListener.Subscriber subscriber, DataManager dataManager) {
        this.subscriber = subscriber;
        this.dataManager = dataManager;
    }

    public void subscribe() {
        if (listener != null) {
            listener.unsubscribe();
        }
        listener = new OnFiltersLoadedListener(subscriber);
        dataManager.loadUserInfo(listener);
    }

    public void unsubscribe() {
        if (listener != null) {
            listener.unsubscribe();
            listener = null;
        }
    }
}
