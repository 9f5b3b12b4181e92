/*
 * Replaces advertising_content and interstitial with typed tables that have an autoincrement id
 * and an index on location. The old tables are dropped with no copy, so both start empty after
 * this step.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From225To226 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("DROP TABLE `advertising_content`")
        database.execSQL("CREATE TABLE advertising_content(\n" +
                "                    id INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                "                    settings BIGINT,\n" +
                "                    frequency INTEGER, \n" +
                "                    location BIGINT,\n" +
                "                    sender_regex TEXT)")
        // The index is created without IF NOT EXISTS, which works because dropping the old table
        // above also removed its indexes.
        database.execSQL("CREATE INDEX `banners_content_location_index` ON `advertising_content` (`location`)")

        database.execSQL("DROP TABLE interstitial")
        database.execSQL("CREATE TABLE interstitial(\n" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "location BIGINT,\n" +
                "timeout BIGINT)")
        database.execSQL("CREATE INDEX `interstitial_location_index` ON `interstitial` (`location`)")
    }
}
