/*
 * Deletes two scheme preference keys from the default shared preferences and does not touch the
 * database. Each removal uses its own editor and is committed asynchronously by apply(). Removing
 * a key that is absent has no effect.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

/**
 * Removes scheme preferences
 */
public class From45To46 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From45To46");

    public From45To46(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        log.v("start");
        try {
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("ru.pelraro.preference_scheme_push").apply();
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove("ru.pelraro.preference_scheme_avatar").apply();
        } finally {
            log.v("finish");
        }
    }
}
