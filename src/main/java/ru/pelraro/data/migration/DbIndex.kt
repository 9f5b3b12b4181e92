/*
 * Holds the name, table and column of a one-column index and creates that index on a given
 * database.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class DbIndex(val name: String, val tableName: String, val column: String) {
    fun create(database: SQLiteDatabase) {
        with(database) {
            execSQL(
                "CREATE INDEX `$name` ON `$tableName` (`$column`)"
            )
        }
    }
}
