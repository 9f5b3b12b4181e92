/*
 * Adds a nullable text column behavior_name to the configuration table.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From125To126 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE configuration ADD COLUMN `behavior_name` VARCHAR;");
    }
}
