/*
 * Adds meta_categories to mail_message_content; existing rows hold the empty string.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From164To165 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `meta_categories` VARCHAR DEFAULT '';");
    }
}
