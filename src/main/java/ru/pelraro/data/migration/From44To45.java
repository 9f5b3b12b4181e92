/*
 * Adds a nullable order_index column to filters_table. The ALTER throws if the column already
 * exists, and the finally block still logs the finish before the exception propagates.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From44To45 implements Migration {
    private static final Log log = Log.getLog("From44To45");
    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            log.i("start migration");

            // add order index to filters
            db.execSQL("ALTER TABLE 'filters_table' add column order_index SMALLINT;");

            log.v("column added");
        } finally {
            log.i("finish migration");
        }
    }
}
