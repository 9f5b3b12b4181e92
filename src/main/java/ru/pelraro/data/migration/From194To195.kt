/*
 * Schema step from version 194 to 195 that creates three tables: delete_action, karma_whitelist
 * and karma_unsubscribe_info. Every statement uses CREATE TABLE IF NOT EXISTS, so a table that is
 * already there is left as it is. No foreign keys link the tables, so the order of the calls in
 * migrate does not matter.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From194To195 : Migration {

    private fun createDeleteActionTable(database: SQLiteDatabase) {
        // The UNIQUE constraint on (account, mail) lets each account hold at most one row per
        // mail; a second insert for the same pair fails unless a conflict clause is given.
        val query = "CREATE TABLE IF NOT EXISTS `delete_action` " +
                "(`account` VARCHAR NOT NULL , " +
                "`delete_date` BIGINT NOT NULL , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`mail` VARCHAR NOT NULL , " +
                "`sender` VARCHAR NOT NULL , " +
                "`weight` INTEGER NOT NULL , " +
                "UNIQUE (`account`,`mail`) ) "
        database.execSQL(query)
    }

    private fun createKarmaUnsubscribeInfoTable(database: SQLiteDatabase) {
        // This table's key column is named id, unlike the _id key used by the other two tables.
        val query = "CREATE TABLE IF NOT EXISTS `karma_unsubscribe_info` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`sender` VARCHAR , " +
                "`account` VARCHAR , " +
                "`message_id` VARCHAR ) "
        database.execSQL(query)
    }

    private fun createKarmaWhitelistTable(database: SQLiteDatabase) {
        val query = "CREATE TABLE IF NOT EXISTS `karma_whitelist` " +
                "(`account` VARCHAR NOT NULL , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "`sender` VARCHAR NOT NULL ) "
        database.execSQL(query)
    }

    override fun migrate(database: SQLiteDatabase) {
        createDeleteActionTable(database)
        createKarmaWhitelistTable(database)
        createKarmaUnsubscribeInfoTable(database)
    }

}
