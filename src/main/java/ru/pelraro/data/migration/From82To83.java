/*
 * Rewrites push "do not disturb" preferences in the default SharedPreferences and leaves the
 * database untouched. The flag is converted first and the time borders second, each committed by
 * its own apply.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * push disturb mode migration
 */
public class From82To83 extends MigrationWithContext implements Migration {

    protected From82To83(Context context) {
        super(context);
    }

    /**
     * Fallbacks used only when the border keys are absent; they also end up swapped, so from
     * becomes 5632 and to becomes 2304.
     */
    private long defaultBorderFrom = 2304;
    private long defaultBorderTo = 5632;

    private void migrateDisturbFlag(SharedPreferences preferences) {
        // A missing key reads as false, so push_dont_disturb becomes true unless the old all-time
        // flag was set.
        boolean allTime = preferences.getBoolean("push_border_all_time",
                false);
        preferences.edit()
                .putBoolean("push_dont_disturb", !allTime)
                .remove("push_border_all_time")
                .apply();
    }

    private void migrateBorderPreferences(SharedPreferences preferences) {
        long prefValue1 = preferences.getLong("push_border_from", defaultBorderFrom);
        long prefValue2 = preferences.getLong("push_border_to", defaultBorderTo);

        SharedPreferences.Editor editor = preferences.edit();

        // Set to SILENT whatever the earlier preferences held.
        editor.putString("prefs_key_push_disturb_mode", "SILENT");

        // from and to are swapped
        editor.putLong("push_border_from", prefValue2)
                .putLong("push_border_to", prefValue1)
                .apply();
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        migrateDisturbFlag(defaultPreferences);
        migrateBorderPreferences(defaultPreferences);
    }
}
