/*
 * Copies the five app-rating values from the private "apprater" preferences file into the default
 * shared preferences. The database is not touched and the old file is left as it was.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From86To87 extends MigrationWithContext implements Migration {
    protected From86To87(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void migrate(SQLiteDatabase db) {
        SharedPreferences oldSharedPrefs = getContext().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences currentSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Absent keys fall back to 0 or false, and those defaults are still written, so afterwards
        // every key exists in the default preferences; a user with no stored launch count gets
        // launch_count 0.
        long launchCount = oldSharedPrefs.getLong("launch_count", 0);
        long dateFirstLaunch = oldSharedPrefs.getLong("platform_independent_date_firstlaunch", 0);
        boolean sawDialog = oldSharedPrefs.getBoolean("saw_rate_dialog", false);
        boolean showDialogAfterUpdate = oldSharedPrefs.getBoolean("show_dialog_after_update", false);
        // The key, trailing space included, is read and written identically, so the value lands
        // under the key it came from.
        boolean manualLaunch = oldSharedPrefs.getBoolean("manual_launch ", false);

        currentSharedPrefs.edit()
                .putLong("launch_count", launchCount)
                .putLong("platform_independent_date_firstlaunch", dateFirstLaunch)
                .putBoolean("saw_rate_dialog", sawDialog)
                .putBoolean("show_dialog_after_update", showDialogAfterUpdate)
                .putBoolean("manual_launch ", manualLaunch)
                .apply();

    }
}
