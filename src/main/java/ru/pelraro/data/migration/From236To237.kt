/*
 * Adds VARCHAR id columns to message_label and thread_label, then creates colored_tags_sync_info.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From236To237 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.apply {
            execSQL("ALTER TABLE `message_label` ADD COLUMN `message_id` VARCHAR;")
            execSQL("ALTER TABLE `thread_label` ADD COLUMN `thread_id` VARCHAR;")
            // UNIQUE ON CONFLICT REPLACE on mail_id means that inserting a row whose mail_id
            // already exists deletes the old row first. The table therefore keeps one row per
            // mail_id.
            execSQL("CREATE TABLE IF NOT EXISTS `colored_tags_sync_info` (`tags` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `mail_id` VARCHAR UNIQUE ON CONFLICT REPLACE);")
        }
    }
}
