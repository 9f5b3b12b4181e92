/*
 * Adds two color columns to the advertising banners table, each defaulting to 0.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From73To74 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From73To74");

    protected From73To74(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        log.d("start migration");
        // The default is the text '0', but BIGINT gives INTEGER affinity, so existing rows, and
        // later rows that omit the value, hold the integer 0.
        final String alterSQL = "ALTER TABLE 'advertising_banners' ADD COLUMN google_content_bg_color  BIGINT default '0' ;";
        sqLiteDatabase.execSQL(alterSQL);
        log.v("column added");

        final String alterSQL1 = "ALTER TABLE 'advertising_banners' ADD COLUMN google_stroke_color  BIGINT default '0' ;";
        sqLiteDatabase.execSQL(alterSQL1);
        log.v("column added");
    }
}
