/*
 * Adds four columns to configuration with ALTER TABLE; existing rows get NULL in each, and a
 * second run fails because SQLite rejects a duplicate column name.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Adds new columns to the configuration table.
 */
public class From80To81 implements Migration {


    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE configuration ADD COLUMN smart_lock_enabled INTEGER;");
        database.execSQL("ALTER TABLE configuration ADD COLUMN suggests_from_am INTEGER;");
        database.execSQL("ALTER TABLE configuration ADD COLUMN am_domains TEXT;");
        database.execSQL("ALTER TABLE configuration ADD COLUMN am_types TEXT;");
    }

}
