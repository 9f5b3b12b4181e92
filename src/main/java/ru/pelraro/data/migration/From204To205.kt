/*
 * Adds an is_default flag to smart_reply, and existing rows read 0 through the column default.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From204To205 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE 'smart_reply' ADD COLUMN `is_default` BOOLEAN DEFAULT 0;")
    }
}
