/*
 * Adds retries to pong_url, starting existing rows at 0.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From174To175 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `pong_url` ADD COLUMN `retries` INTEGER default 0;");
    }
}
