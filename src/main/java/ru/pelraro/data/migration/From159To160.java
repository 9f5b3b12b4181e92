/*
 * Turns the allow_screenshots preference off when the app protection PIN is enabled and leaves it
 * unchanged otherwise; the database is not touched, and apply saves the change asynchronously.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From159To160 extends MigrationWithContext implements Migration {
    protected From159To160(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (sharedPreferences.getBoolean("app_protection_pin_enable", false)) {
            sharedPreferences.edit().putBoolean("allow_screenshots", false).apply();
        }
    }
}
