/*
 * Adds a BOOLEAN column with no default to mail_thread_representation and mail_message, so
 * existing rows read NULL, which is distinct from 0 or 1.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From248To249 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `can_unsubscribe` BOOLEAN;")
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `can_unsubscribe` BOOLEAN;")
    }
}
