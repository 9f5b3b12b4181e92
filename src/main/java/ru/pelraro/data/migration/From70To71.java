/*
 * Adds threads_count and unread_threads_count integer columns to the folder table, one ALTER per
 * column.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From70To71 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From70To71");

    protected From70To71(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        log.d("start migration");
        // No default is given, so existing folders read NULL in both columns, not 0, until
        // something writes a count. A rerun throws at the first duplicate column.
        final String alterThreadsCountSQL = "ALTER TABLE 'folder' ADD COLUMN threads_count INTEGER";
        sqLiteDatabase.execSQL(alterThreadsCountSQL);
        log.v("column added");

        final String alterUnreadThreadsCountSQL = "ALTER TABLE 'folder' ADD COLUMN unread_threads_count INTEGER";
        sqLiteDatabase.execSQL(alterUnreadThreadsCountSQL);
        log.v("column added");

    }
}
