/*
 * Adds a nullable VARCHAR column to mail_message and mail_thread_representation, and existing rows
 * read the string '[]'.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From233To234 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `meta_event_ics` VARCHAR DEFAULT '[]';")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `meta_event_ics` VARCHAR DEFAULT '[]';")
    }
}
