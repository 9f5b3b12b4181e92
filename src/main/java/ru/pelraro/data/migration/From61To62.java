/*
 * Moves the stored app version from the rating_dialog_appVersion preference to app_version, and
 * deletes both rating_dialog_appVersion and appVersion in a single apply.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From61To62 extends MigrationWithContext implements Migration {

    public From61To62(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing old key yields 0, and app_version is then written as 0.
        long version = sharedPreferences.getLong("rating_dialog_appVersion", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("app_version", version);
        editor.remove("rating_dialog_appVersion");
        editor.remove("appVersion");
        editor.apply();
    }
}
