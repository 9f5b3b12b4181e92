/*
 * Schema step from version 195 to 196. It adds meta_taxi to mail_message_content, with existing
 * rows reading an empty string, and creates the address table.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From195To196 : Migration {

    private fun createAddressTable(database: SQLiteDatabase) {
        // Latitude and longitude are stored as VARCHAR, so callers read and write them as text.
        val query = "CREATE TABLE IF NOT EXISTS `address`" +
                " (`account` VARCHAR , " +
                "`latitude` VARCHAR , " +
                "`longitude` VARCHAR , " +
                "`msg_id` VARCHAR , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT) "
        database.execSQL(query)
    }

    override fun migrate(database: SQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE `mail_message_content` " +
                    "ADD COLUMN `meta_taxi` VARCHAR default ''"
        )
        createAddressTable(database)
    }

}
