/*
 * Adds a nullable libverify_enabled flag to configuration; existing rows hold NULL, not false.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From114To115 implements Migration {
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE configuration ADD COLUMN libverify_enabled BOOLEAN;");
    }
}
