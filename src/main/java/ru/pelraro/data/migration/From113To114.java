/*
 * Adds a nullable show_times_limit integer column to config_plate; existing rows get NULL.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From113To114 implements Migration {
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE config_plate ADD COLUMN show_times_limit INTEGER;");
    }
}
