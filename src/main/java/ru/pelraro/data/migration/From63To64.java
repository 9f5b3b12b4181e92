/*
 * Adds a close_timestamp column to the advertising banners table, then sets allowed_folders to ALL
 * in every advertising settings row. The column is added first. The finally block logs completion
 * whether or not either statement throws, and any exception still propagates.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From63To64 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From63To64");

    protected From63To64(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        try {
            addCloseTimestampColumn(sqLiteDatabase);
            updateAllowedFolders(sqLiteDatabase);
        } finally {
            log.i("finish migration");
        }
    }

    private void addCloseTimestampColumn(SQLiteDatabase sqLiteDatabase) {
        log.i("start migration : alter table");
        // Existing banner rows read NULL in the new column, and ADD COLUMN throws if
        // close_timestamp is already there.
        final String alterSQL = "ALTER TABLE 'advertising_banners' add column close_timestamp BIGINT;";
        sqLiteDatabase.execSQL(alterSQL);
        log.v("column close_timestamp into table 'advertising_banners' successfully added");
    }

    private void updateAllowedFolders(SQLiteDatabase sqLiteDatabase) {
        log.i("start migration : change value");
        // There is no WHERE clause, so every settings row is overwritten; an empty table is left
        // as it is.
        final String alterSQL = "UPDATE 'advertising_settings' SET 'allowed_folders' = 'ALL';";
        sqLiteDatabase.execSQL(alterSQL);
        log.v("column value into table 'advertising_settings' successfully changed");
    }
}
