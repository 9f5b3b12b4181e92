/*
 * Base class for shared-preference change listeners that hold a fragment core only weakly, so the
 * listener does not keep the core alive; getCore returns null once it is collected.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;

public abstract class FragmentPrefChangeListener<T extends AbstractAccessFragmentCore> implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final WeakReference coreRef;

    protected FragmentPrefChangeListener(AbstractAccessFragmentCore core) {
        coreRef = new WeakReference<>(core);
    }

    public AbstractAccessFragmentCore getCore() {
        return (AbstractAccessFragmentCore) coreRef.get();
    }
}
