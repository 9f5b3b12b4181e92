/*
 * Adds a boolean column to configuration with a default of 1, so existing rows, and inserts that
 * omit it, start set.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From118To119 implements Migration{
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE configuration ADD COLUMN check_facebook_installed BOOLEAN default 1;");
    }
}
