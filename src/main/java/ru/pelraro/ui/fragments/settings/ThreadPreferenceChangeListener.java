/*
 * Forwards shared-preference changes whose keys belong to a per-account threads, smart-sort or
 * to-myself setting to onThreadLoginChanged, with the login taken from the key; null keys and keys
 * that yield no login are ignored.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;

public abstract class ThreadPreferenceChangeListener<T extends AbstractAccessFragmentCore> extends FragmentPrefChangeListener<T> {

    protected ThreadPreferenceChangeListener(AbstractAccessFragmentCore fragmentCore) {
        super(fragmentCore);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key == null) {
            return;
        }
        String login = ThreadPreferenceActivity.extractLoginFromKey(key);
        if (!TextUtils.isEmpty(login)) {
            onThreadLoginChanged(login);
        }
    }

    protected abstract void onThreadLoginChanged(String login);
}
