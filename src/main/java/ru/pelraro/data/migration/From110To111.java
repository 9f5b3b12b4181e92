/*
 * Adds an unsubscribe_enabled column to configuration only when the column is absent, so the step
 * also runs on databases that already have it.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From110To111 implements Migration {
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * from configuration", null);

            // getColumnIndex returns a negative index for an absent column. ALTER runs only in
            // that case, because adding a column that already exists would fail.
            if (cursor.getColumnIndex("unsubscribe_enabled") < 0) {
                sqLiteDatabase.execSQL("ALTER TABLE configuration ADD COLUMN unsubscribe_enabled BOOLEAN;");
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
