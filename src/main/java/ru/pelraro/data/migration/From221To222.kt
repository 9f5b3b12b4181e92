/*
 * Adds a nullable prebid_id text column to both advertising_content and interstitial.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From221To222: Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `advertising_content` ADD COLUMN `prebid_id` TEXT;")
        database.execSQL("ALTER TABLE `interstitial` ADD COLUMN `prebid_id` TEXT;")
    }
}
