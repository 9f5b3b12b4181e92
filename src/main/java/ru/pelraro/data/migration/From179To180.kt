/*
 * Schema step from version 179 to 180. It creates the smart_reply table and adds three columns to
 * notification. Existing notification rows get 0 in every new column.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From179To180 : Migration {

    private fun addNotificationColumns(database: SQLiteDatabase) {
        // ALTER TABLE ADD COLUMN is not conditional, so the notification table must exist and must
        // not already have these columns.
        database.execSQL("ALTER TABLE notification ADD COLUMN reply_selected BOOLEAN default 0;")
        database.execSQL("ALTER TABLE notification ADD COLUMN last_request_time BOOLEAN default 0;")
        database.execSQL("ALTER TABLE notification ADD COLUMN request_executed_counter BOOLEAN default 0;")
    }

    private fun createSmartReplyTable(database: SQLiteDatabase) {
        val query = "CREATE TABLE IF NOT EXISTS `smart_reply` (`account` VARCHAR , " +
                "`smart_reply_content` VARCHAR , " +
                "`message_id` VARCHAR , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT) "
        database.execSQL(query)
    }

    override fun migrate(database: SQLiteDatabase) {
        // The table creation uses IF NOT EXISTS and can repeat without error, but the column
        // additions below cannot.
        createSmartReplyTable(database)
        addNotificationColumns(database)
    }
}
