/*
 * Adds a nullable my_target_payload text column to ads_mediation.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From217To218 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `my_target_payload` TEXT")
    }
}
