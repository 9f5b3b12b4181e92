/*
 * Moves two preference values to new keys in the default shared preferences without touching the
 * database.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From89To90 extends MigrationWithContext implements Migration {
    protected From89To90(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void migrate(SQLiteDatabase db) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // A missing count is copied as 0.
        int adDialogCountOld = sharedPrefs.getInt("runs_count_after_update", 0);
        sharedPrefs.edit().putInt("runs_count_after_update_imm", adDialogCountOld).apply();
        boolean plateIsAlreadyShowing = sharedPrefs.getBoolean("threads_plate_is_showing", false);
        // The boolean becomes a count: true stores 1 and false or absent stores 0. The old keys
        // stay in place.
        sharedPrefs.edit().putInt("threads_plate_secret_prefs_key_times_shown", plateIsAlreadyShowing ? 1 : 0).apply();
    }
}
