/*
 * Moves the Room schema from version 2 to version 3 by creating the imap_settings table and an
 * index on its domain column.
 */
package ru.pelraro.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration_2_3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The SQL must match the schema Room expects at version 3, or the check after migration
        // fails.
        database.execSQL("CREATE TABLE imap_settings(id INTEGER PRIMARY KEY NOT NULL, provider_name TEXT, domain TEXT, provider_info_str TEXT NOT NULL, source INT NOT NULL)")
        database.execSQL("CREATE INDEX index_imap_settings_domain ON imap_settings(domain)")
    }
}
