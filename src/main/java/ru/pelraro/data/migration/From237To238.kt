/*
 * Adds a VARCHAR column to mail_thread whose existing rows read '[]'.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From237To238 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_thread` ADD COLUMN `meta_statement_statuses` VARCHAR DEFAULT '[]';")
    }
}
