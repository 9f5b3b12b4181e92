/*
 * Adds suggested_action and payment_info text columns to notification, and both start as NULL in
 * existing and new rows unless set.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

internal class From211To212 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE notification ADD COLUMN suggested_action VARCHAR DEFAULT NULL;")
        database.execSQL("ALTER TABLE notification ADD COLUMN payment_info VARCHAR DEFAULT NULL;")
    }
}
