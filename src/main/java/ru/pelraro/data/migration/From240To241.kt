/*
 * Adds a VARCHAR column to mail_message and mail_thread_representation, and existing rows read
 * '[]'.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From240To241 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `meta_event_ml` VARCHAR DEFAULT '[]';")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `meta_event_ml` VARCHAR DEFAULT '[]';")
    }
}
