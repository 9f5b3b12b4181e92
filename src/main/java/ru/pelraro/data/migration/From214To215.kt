/*
 * Adds a nullable banner_id_extra integer column to ads_mediation, which is NULL for existing
 * rows.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From214To215 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE ads_mediation ADD COLUMN banner_id_extra BIGINT DEFAULT NULL;")
    }
}
