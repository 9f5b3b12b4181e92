/*
 * Adds a theme text column, with a column default, to the accounts table.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From209To210 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.run { execSQL("ALTER TABLE 'accounts' ADD COLUMN `theme` VARCHAR DEFAULT ``;") }
    }
}
