/*
 * Adds a with_smart_reply text column to mail_thread.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From208To209 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_thread` ADD COLUMN `with_smart_reply` VARCHAR DEFAULT 'UNSET';")
        // Sets UNSET on any row still NULL here, so every existing thread ends with a non-null
        // value.
        database.execSQL("UPDATE `mail_thread` SET `with_smart_reply` = 'UNSET' WHERE `with_smart_reply` IS NULL")
    }
}
