/*
 * Adds three nullable VARCHAR columns to notification, and each reads NULL on rows already
 * present.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From249To250 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `notification` ADD COLUMN `custom_subject` VARCHAR DEFAULT NULL;")
        database.execSQL("ALTER TABLE `notification` ADD COLUMN `custom_sender` VARCHAR DEFAULT NULL;")
        database.execSQL("ALTER TABLE `notification` ADD COLUMN `img_url` VARCHAR DEFAULT NULL;")
    }
}
