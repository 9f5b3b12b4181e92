/*
 * Adds is_reply and is_forward flags to the thread representation table, each defaulting to 0.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From74To75 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog("From74To75");

    protected From74To75(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        log.d("start migration");

        // BOOLEAN gives NUMERIC affinity in SQLite, so the flag is stored as an integer, and
        // existing rows read the default 0 instead of NULL.
        String alterSQL = "ALTER TABLE mail_thread_representation add column is_reply BOOLEAN default 0;";
        log.d("sql : " + alterSQL);
        sqLiteDatabase.execSQL(alterSQL);

        alterSQL = "ALTER TABLE mail_thread_representation add column is_forward BOOLEAN default 0;";
        log.d("sql : " + alterSQL);
        sqLiteDatabase.execSQL(alterSQL);

        log.d("columns added");
    }
}
