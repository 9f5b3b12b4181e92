package ru.pelraro.ui.fragments.settings;

import android.preference.PreferenceManager;

/**
 * Lets listeners register for, and unregister from, the hosting activity's destroy event.
 */
public interface ActivityDestroyObservable {

    void addOnActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener);

    void removeOnActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener);
}
