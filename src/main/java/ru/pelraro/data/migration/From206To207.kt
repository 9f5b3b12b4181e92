package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

/**
 * Present so the chain of steps from 206 onward has no gap.
 */
class From206To207 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        // No changes for this version
    }
}
