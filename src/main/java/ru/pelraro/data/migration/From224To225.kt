/*
 * Adds prebid_id to ads_mediation, then rebuilds advertising_content and interstitial by copying
 * their rows through a temporary table, so only the listed columns remain. Each rebuild runs in
 * its own transaction and commits only when setTransactionSuccessful is reached before
 * endTransaction.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From224To225 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `prebid_id` TEXT;")

        // Rebuild the tables with only the listed columns, dropping prebid_id
        database.run {
            beginTransaction()
            // A TEMPORARY table lives only on this connection, and columns listed without types
            // carry no type affinity.
            execSQL("""
            CREATE TEMPORARY TABLE advertising_content_temp(
            id,
            location,
            settings,
            frequency,
            sender_regex)
            """)

            // Rows are copied by column position, so the SELECT order must match the table's
            // column order.
            execSQL(
                "INSERT INTO advertising_content_temp SELECT \n" +
                    "            id,\n" +
                    "            location,\n" +
                    "            settings,\n" +
                    "            frequency,\n" +
                    "            sender_regex \n" +
                    "            FROM advertising_content"
            )

            execSQL("DROP TABLE advertising_content")
            // The recreated table declares no types, primary key or index, so only the five
            // columns and their copied values survive.
            execSQL(
                "CREATE TABLE advertising_content(\n" +
                    "id,\n" +
                    "location,\n" +
                    "settings,\n" +
                    "frequency,\n" +
                    "sender_regex)"
            )

            execSQL(
                "INSERT INTO advertising_content SELECT\n" +
                    "            id,\n" +
                    "            location,\n" +
                    "            settings,\n" +
                    "            frequency,\n" +
                    "            sender_regex\n" +
                    "            FROM advertising_content_temp"
            )

            execSQL("DROP TABLE advertising_content_temp")

            // Without this call, endTransaction rolls back every step since beginTransaction,
            // including the drop.
            setTransactionSuccessful()
            endTransaction()
        }

        // Repeats the copy, drop, recreate and copy-back sequence for interstitial, keeping id,
        // location and timeout.
        database.run {
            beginTransaction()
            execSQL("""
            CREATE TEMPORARY TABLE interstitial_temp(
            id,
            location,
            timeout)
            """)

            execSQL(
                "INSERT INTO interstitial_temp SELECT \n" +
                    "            id,\n" +
                    "            location,\n" +
                    "            timeout\n" +
                    "            FROM interstitial"
            )

            execSQL("DROP TABLE interstitial")
            execSQL(
                "CREATE TABLE interstitial(\n" +
                    "id,\n" +
                    "location,\n" +
                    "timeout)"
            )

            execSQL(
                "INSERT INTO interstitial SELECT\n" +
                    "            id,\n" +
                    "            location,\n" +
                    "            timeout\n" +
                    "            FROM interstitial_temp"
            )

            execSQL("DROP TABLE interstitial_temp")

            setTransactionSuccessful()
            endTransaction()
        }
    }
}
