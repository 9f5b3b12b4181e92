/*
 * Adds a nullable my_target_data text column to ads_mediation.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From219To220 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `my_target_data` TEXT")
    }
}
