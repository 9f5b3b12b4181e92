/*
 * Adds a nullable thread_id text column to the notification table. Existing notifications read
 * NULL, and the ALTER throws if the column already exists.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From71To72 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From71To72");

    protected From71To72(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        log.v("migration From71To70 started");
        sqLiteDatabase.execSQL("ALTER TABLE notification ADD COLUMN thread_id VARCHAR;");
        log.v("migration From71To70 finished successfully");
    }
}
