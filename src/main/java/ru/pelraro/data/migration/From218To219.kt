/*
 * Adds transaction_category to mail_message_content, and existing rows get the text NO_CATEGORIES.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From218To219 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `transaction_category` VARCHAR default 'NO_CATEGORIES'")
    }
}
