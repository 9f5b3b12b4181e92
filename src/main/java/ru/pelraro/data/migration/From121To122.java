/*
 * Adds an allow_disable_ad integer column to configuration; existing rows get the default value 1.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From121To122 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE configuration ADD COLUMN `allow_disable_ad` INTEGER DEFAULT 1");
    }
}
