/*
 * Removes one scheme preference key from the default shared preferences. The database argument is
 * not used, and apply() commits asynchronously. The constructor is protected, so only this package
 * or subclasses can create the migration.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.preference.PreferenceManager;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From49To50 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog("From49To50");


    protected From49To50(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        try {
            PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext()).edit().remove("ru.pelraro.preference_scheme_new_mail_api").apply();
            log.v("new_mail_api");
        } finally {
            log.i("finish migration");
        }
    }
}
