/*
 * Adds a SMALLINT column to mail_message_content that reads 0 on every existing row.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From231To232 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `is_relevant` SMALLINT DEFAULT 0;")
    }
}
