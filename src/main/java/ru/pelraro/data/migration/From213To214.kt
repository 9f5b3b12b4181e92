/*
 * Adds a nullable owner text column to folder, which is NULL for existing rows.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

internal class From213To214 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE folder ADD COLUMN owner VARCHAR DEFAULT NULL;")
    }
}
