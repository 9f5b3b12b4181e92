/*
 * Adds an attachments_count column, defaulting to 0, to both mail_message and
 * mail_thread_representation, so existing rows of each report zero attachments.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From207To208 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `attachments_count` INTEGER DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_thread_representation' ADD COLUMN `attachments_count` INTEGER DEFAULT 0;")
    }
}
