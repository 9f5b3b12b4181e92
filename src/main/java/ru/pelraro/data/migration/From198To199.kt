/*
 * Schema step from version 198 to 199. It adds meta_taxi to mail_message_content only when that
 * column is missing.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From198To199 : Migration {

    override fun migrate(database: SQLiteDatabase) {
        // LIMIT 0 returns no rows but still exposes the table's column names.
        val cursor = database.rawQuery("select * from `mail_message_content` limit 0", arrayOf())
        val haveMetaTaxi = cursor.columnNames.contains("meta_taxi")
        cursor.close()

        // SQLite rejects ADD COLUMN for a column that already exists, so the check lets this step
        // run whether or not meta_taxi is there.
        if (!haveMetaTaxi) {
            database.execSQL(
                "ALTER TABLE `mail_message_content` " +
                        "ADD COLUMN `meta_taxi` VARCHAR default ''"
            )
        }
    }

}
