/*
 * Schema step from version 197 to 198. It rewrites the sender column of three tables so that each
 * stored address is replaced by the email part that ParsedAddress extracts from it.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.logic.content.ParsedAddress

class From197To198 : Migration {
    /**
     * Reads the column first and collects each distinct stored value with its ParsedAddress email,
     * then runs one parameterised UPDATE per distinct value. An empty table runs no updates.
     * Because the map is keyed by the stored value, duplicate rows cost a single update.
     */
    private fun normalizeEmailColumn(database: SQLiteDatabase, table: String, column: String) {
        val cursor = database.rawQuery("SELECT $column FROM `$table`;", null)
        if (cursor.count > 0) {
            cursor.moveToFirst()
            val normalizedEmails = LinkedHashMap<String, String>()
            while (!cursor.isAfterLast) {
                // getColumnIndex looks up the column by the same name that was selected, so the
                // index always matches the one selected column.
                val emailFormat = cursor.getString(cursor.getColumnIndex(column))
                normalizedEmails[emailFormat] = ParsedAddress(emailFormat).email
                cursor.moveToNext()
            }

            normalizedEmails.forEach { (email, emailNormalized) ->
                database.execSQL(
                    "UPDATE `$table` SET `$column` = ? where `$column` = ?;",
                    arrayOf(emailNormalized, email)
                )
            }
        }
        // The cursor is closed whether or not the table had rows.
        cursor.close()
    }

    override fun migrate(database: SQLiteDatabase) {
        normalizeEmailColumn(database, "karma_whitelist", "sender")
        normalizeEmailColumn(database, "delete_action", "sender")
        normalizeEmailColumn(database, "karma_unsubscribe_info", "sender")
    }
}
