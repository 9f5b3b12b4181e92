/*
 * Adds a NOT NULL TEXT column to mail_message and mail_thread_representation. SQLite accepts such
 * a column only with a non-null DEFAULT, so existing rows receive '{}'.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From232To233 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `meta_go_to_action` TEXT NOT NULL DEFAULT '{}';")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `meta_go_to_action` TEXT NOT NULL DEFAULT '{}';")
    }
}
