/*
 * Adds a nullable fetch_period_seconds integer column to configuration; existing rows get NULL.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From108To109 implements Migration {
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE configuration ADD COLUMN fetch_period_seconds INTEGER;");
    }
}
