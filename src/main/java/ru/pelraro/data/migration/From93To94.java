/*
 * Adds a formatted_html_body VARCHAR column to mail_message_content; existing rows read NULL.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From93To94 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `formatted_html_body` VARCHAR");
    }
}
