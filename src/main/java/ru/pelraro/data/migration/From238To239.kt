/*
 * Adds a SMALLINT column with default 0 to mail_message, mail_message_content and
 * mail_thread_representation, so every row already stored reads 0.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From238To239 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `external_link_warning` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `external_link_warning` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `external_link_warning` SMALLINT DEFAULT 0;")
    }
}
