/*
 * Adds a has_images flag to message content, defaulting to 0, then sets it to 1 on rows whose
 * formatted HTML body contains an img tag.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From100To101 implements Migration {

    @Override
    public void migrate(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE mail_message_content ADD COLUMN `has_images` INTEGER DEFAULT 0");
        sqLiteDatabase.execSQL("UPDATE mail_message_content  SET `has_images` = 1 WHERE `formatted_html_body` LIKE '%<img%'");
    }

}
