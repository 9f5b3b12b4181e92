/*
 * Adds a TEXT column to ads_mediation that reads NULL on rows already present.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From235To236 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `image_extra_url` TEXT")
    }
}
