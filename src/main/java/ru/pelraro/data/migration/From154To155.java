/*
 * Adds a smart_reply SMALLINT flag to mail_message_content, and existing rows default to 0.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From154To155 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `smart_reply` SMALLINT DEFAULT 0;");
    }
}
