/*
 * Adds draft_type, reply_message_id and forward_message_id columns to both mail_message_content
 * and send_message_persist_parameters, with the same names and defaults in each table.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From215To216 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        // The default is the quoted text 'NULL', not SQL NULL, so existing rows hold that
        // four-letter string.
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `draft_type` VARCHAR default 'NULL'")

        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `reply_message_id` VARCHAR default ''")
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `forward_message_id` VARCHAR default ''")

        database.execSQL("ALTER TABLE `send_message_persist_parameters` ADD COLUMN `draft_type` VARCHAR default 'NULL'")
        database.execSQL("ALTER TABLE `send_message_persist_parameters` ADD COLUMN `reply_message_id` VARCHAR default ''")
        database.execSQL("ALTER TABLE `send_message_persist_parameters` ADD COLUMN `forward_message_id` VARCHAR default ''")
    }
}
