/*
 * Adds four nullable text columns to the mail message table: snippet_index, from_full_index,
 * to_full_index and theme_index.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From65To66 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From65To66");

    protected From65To66(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        log.i("start migration");
        // SQLite's ALTER TABLE adds one column per statement, so each column needs its own
        // execSQL. Existing rows read NULL in each new column, and a rerun throws on the first
        // duplicate column.
        final String alterSnippetIndexSQL = "ALTER TABLE 'mail_message' add column snippet_index VARCHAR;";
        sqLiteDatabase.execSQL(alterSnippetIndexSQL);
        log.v("column added");

        final String alterFromFullIndexSQL = "ALTER TABLE 'mail_message' add column from_full_index VARCHAR;";
        sqLiteDatabase.execSQL(alterFromFullIndexSQL);
        log.v("column added");

        final String alterToFullIndexSQL = "ALTER TABLE 'mail_message' add column to_full_index VARCHAR;";
        sqLiteDatabase.execSQL(alterToFullIndexSQL);
        log.v("column added");

        // If a later statement throws, the columns already added stay in place unless the caller
        // rolls back.
        final String alterThemeIndexSQL = "ALTER TABLE 'mail_message' add column theme_index VARCHAR;";
        sqLiteDatabase.execSQL(alterThemeIndexSQL);
        log.v("column added");
    }
}
