/*
 * Keeps two listener lists, one for initialization and one for set-up, and calls every listener in
 * a list when the matching notify method runs. Instances are obtained per Context through Locator.
 * await returns the shared CommonDataManager for a Context after calling its isLoggedIn.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.utils.Locator;

public class InitializedDataManager {
    /**
     * CopyOnWriteArrayList lets listeners be added while a notify loop is running. The loop
     * iterates a snapshot, so a listener added during a notification is not called in that pass.
     */
    private final CopyOnWriteArrayList initListeners = new CopyOnWriteArrayList();

    public static InitializedDataManager from(Context context) {
        return Locator.from(context).locate(InitializedDataManager.class);
    }

    public static DataManager await(Context context) {
        CommonDataManager dataManager = CommonDataManager.from(context);
        dataManager.isLoggedIn();
        return dataManager;
    }

    void notifyInitListeners() {
        for (InitDataManagerListener listener : (CopyOnWriteArrayList<InitDataManagerListener>) this.initListeners) {
            listener.onInitialized();
        }
    }

    public void notifySetUpListeners(CommonDataManager dataManager) {
        for (SetUpDataManagerListener listener : (CopyOnWriteArrayList<SetUpDataManagerListener>) this.setUpListeners) {
            listener.onSetUp(dataManager);
        }
    }

    private final CopyOnWriteArrayList setUpListeners = new CopyOnWriteArrayList();

    public void addInitListener(InitDataManagerListener listener) {
        this.initListeners.add(listener);
    }

    public static interface SetUpDataManagerListener {
        void onSetUp(CommonDataManager dataManager);
    }

    public static interface InitDataManagerListener {
        void onInitialized();
    }
}
