/*
 * Reports an upgrade when the stored "app_version" long is missing (read as 0) or below 67979. A
 * stored 67000 gives true, and 67979 or higher gives false.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesChecker implements ApplicationUpgradeChecker {

    @Override
    public boolean isUpgraded(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastVersionCode = preferences.getLong("app_version", 0L);
        return lastVersionCode == 0L || lastVersionCode < 67979L;
    }
}
