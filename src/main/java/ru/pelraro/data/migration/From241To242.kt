/*
 * Adds is_relevant to mail_message and mail_thread_representation, matching the column
 * From231To232 gave mail_message_content. It also gives mail_message_content a VARCHAR column that
 * reads '' on existing rows.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From241To242 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `is_relevant` SMALLINT DEFAULT 0")
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `actual_reason` VARCHAR default ''")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `is_relevant` SMALLINT DEFAULT 0")
    }
}
