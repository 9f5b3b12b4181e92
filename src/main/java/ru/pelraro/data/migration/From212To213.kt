/*
 * Adds a non-null folder_nesting_level to folder, and NOT NULL needs the 0 default so existing
 * rows can be filled.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

internal class From212To213 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE folder ADD COLUMN folder_nesting_level INTEGER NOT NULL DEFAULT 0;")
    }
}
