/*
 * Adds a BIGINT column to notification that stays NULL on existing rows until it is set.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From246To247 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `notification` ADD COLUMN `push_me_sdk_push_id` BIGINT DEFAULT NULL")
    }
}
