/*
 * Adds a BOOLEAN column with no DEFAULT to mail_thread_representation and mail_message, so rows
 * already present read NULL rather than 0 or 1.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From227To228 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `is_sender_verified` BOOLEAN;")
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `is_sender_verified` BOOLEAN;")
    }
}
