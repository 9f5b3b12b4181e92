/*
 * Adds a use_new_send_api boolean column to configuration, with existing rows set to the default
 * 0.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From128To129 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE configuration ADD COLUMN use_new_send_api BOOLEAN default 0;");
    }
}
