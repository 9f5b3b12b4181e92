/*
 * Adds a sender_validator text column to advertising_banners; the two string pieces join into one
 * quoted table name.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From132To133 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `advertising_banners" +
                "` ADD COLUMN `sender_validator` VARCHAR default ``;");
    }
}
