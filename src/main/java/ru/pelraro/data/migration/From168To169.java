/*
 * Adds push_ack_url to notification; existing rows hold NULL.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From168To169 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `notification` ADD COLUMN `push_ack_url` STRING DEFAULT NULL;");
    }
}
