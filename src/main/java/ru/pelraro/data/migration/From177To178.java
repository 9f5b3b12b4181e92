/*
 * Sets key_refresh_page to true in the default shared preferences for every install that passes
 * this step. The database is not touched, and apply saves the value asynchronously.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From177To178 extends MigrationWithContext implements Migration {

    protected From177To178(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit()
                .putBoolean("key_refresh_page", true)
                .apply();
    }
}
