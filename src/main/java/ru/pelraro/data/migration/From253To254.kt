/*
 * Adds two SMALLINT flag columns to mail_message_content; because of DEFAULT 0, every existing row
 * reads 0 for both.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From253To254 : Migration {

    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `is_images_hidden` SMALLINT DEFAULT 0")
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `is_images_exists` SMALLINT DEFAULT 0")
    }

}
