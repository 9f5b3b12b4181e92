/*
 * Stores true under tutorial_edit_menu_key in the default SharedPreferences, replacing any earlier
 * value. The database handle is unused, and apply() persists the change to disk asynchronously.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From40To41 extends MigrationWithContext implements Migration {

    private final static Log log = Log.getLog(From40To41.class.getSimpleName());

    public From40To41(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            log.v("start");
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("tutorial_edit_menu_key", true).apply();
            log.v("end");
        } finally {
            log.i("finish migration from 40 to 41");
        }
    }
}
