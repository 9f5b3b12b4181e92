/*
 * Rewrites the attachment prefetch preference from WIFI to NEVER and leaves every other stored
 * value as it is. When the key is absent, the default "NEVER" is parsed and nothing is written.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Log;

public class From52To53 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From52To53");

    public From52To53(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // valueOf throws IllegalArgumentException when the stored string does not match a
        // PrefetchAttach constant name exactly.
        BaseSettingsActivity.PrefetchAttach prefetchAttach = BaseSettingsActivity.PrefetchAttach.valueOf(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("prefs_key_prefetch_attach",
                "NEVER"));
        if (prefetchAttach == BaseSettingsActivity.PrefetchAttach.WIFI) {
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("prefs_key_prefetch_attach", "NEVER").apply();
        }
    }
}
