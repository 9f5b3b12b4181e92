/*
 * Adds a nullable VARCHAR column to mail_message_content, and rows already present read NULL.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From244To245 : Migration{
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `summarize` VARCHAR")
    }
}
