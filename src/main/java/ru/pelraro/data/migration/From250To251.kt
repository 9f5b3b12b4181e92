/*
 * Creates pinned_virtual_thread from a compile-time constant statement, with an autoincrement _id
 * key and a required account string.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From250To251 : Migration {
    companion object {
        /**
         * IF NOT EXISTS keeps an existing table of this name as it is, even if its columns differ
         * from this definition.
         */
        private const val createTableVirtualThread = "CREATE TABLE IF NOT EXISTS `pinned_virtual_thread` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`account` VARCHAR NOT NULL," +
                "`last_senders` VARCHAR NOT NULL DEFAULT `[]`," +
                "`messages_pinned` INT DEFAULT 0" +
                ")"
    }

    override fun migrate(database: SQLiteDatabase) {
        database.execSQL(createTableVirtualThread)
    }
}
