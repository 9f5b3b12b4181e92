/*
 * Shared flag, looked up through Locator, that records that third-party libraries have been
 * initialized. markInitialized sets it and then calls onInitialized on each listener in the list.
 * The copy-on-write list lets that loop run while the list is changed elsewhere.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.utils.Locator;

public class InitThirdPartyLibrariesManager {
    private boolean initialized;
    private final CopyOnWriteArrayList<InitThirdPartyLibrariesListener> listeners = new CopyOnWriteArrayList<>();

    public static InitThirdPartyLibrariesManager from(Context context) {
        return Locator.from(context).locate(InitThirdPartyLibrariesManager.class);
    }

    public void markInitialized() {
        initialized = true;
        for (InitThirdPartyLibrariesListener listener : listeners) {
            listener.onInitialized();
        }
    }

    public interface InitThirdPartyLibrariesListener {
        void onInitialized();
    }
}
