/*
 * Adds a SMALLINT to mail_message and mail_message_content and an INT column to
 * mail_thread_representation, each reading 0 on existing rows.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From243To244 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `is_pinned` SMALLINT DEFAULT 0")
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `is_pinned` SMALLINT DEFAULT 0")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `length_pinned` INT DEFAULT 0")
    }
}
