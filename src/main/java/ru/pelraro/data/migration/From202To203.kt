/*
 * Schema step from version 202 to 203. It adds is_with_remove_entity to undo_operations, and
 * existing rows read 0.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From202To203 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE `undo_operations` " +
                    "ADD COLUMN `is_with_remove_entity` BOOLEAN default 0;"
        )
    }
}
