/*
 * Schema step from version 200 to 201. It adds content_length to mails_attachments and fills it
 * with original_body_len for the rows that already exist.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From200To201 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE `mails_attachments` ADD COLUMN `content_length` INTEGER;"
        )
        // The backfill touches only existing rows; rows inserted later get NULL here unless they
        // set it.
        database.execSQL(
            "UPDATE `mails_attachments` SET `content_length` = `original_body_len`;"
        )
    }
}
