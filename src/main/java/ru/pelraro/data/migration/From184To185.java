/*
 * Adds is_newsletter to mail_message_content, so every existing message reads 0 through the
 * default.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From184To185 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `is_newsletter` SMALLINT DEFAULT 0;");
    }
}
