/*
 * Adds a nullable is_archive flag to folder and creates archive_sync_info, whose rows record a
 * login, a mail id, a thread flag, source and destination folder ids and a move time.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

internal class From216To217 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `folder` ADD COLUMN `is_archive` BOOLEAN;")
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `archive_sync_info` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`login` VARCHAR , " +
                "`mail_id` VARCHAR , " +
                "`is_thread` BOOLEAN , " +
                "`folder_from` BIGINT , " +
                "`folder_destination_id` BIGINT , " +
                "`move_time` BIGINT" +
                ");"
        )
    }
}
