/*
 * Adds a light_mode_enabled flag to configuration, defaulting to 0 for existing rows and for
 * inserts that omit it.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From104To105 implements Migration {
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE configuration ADD COLUMN light_mode_enabled BOOLEAN default 0;");
    }
}
