/*
 * Loops over a fixed list of four attachment tables and adds two columns to each, for eight ALTER
 * TABLE statements in all. Existing rows get 1 in is_unsafe and the NOT_YET ordinal in
 * scan_status.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

import ru.pelraro.logic.content.AttachInformation

class From239To240 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        // The ordinal is spliced into the SQL text, so the stored number depends on the
        // declaration order of ScanStatus at the time this runs.
        val scanStatus = AttachInformation.ScanStatus.NOT_YET.ordinal.toString()
        listOf(
            "mails_attachments",
            "mais_attachlinks",
            "mails_cloud_attachments",
            "mails_cloud_stock_attachments"
        ).forEach { tableName ->
            database.execSQL("ALTER TABLE `$tableName` ADD COLUMN `is_unsafe` BOOLEAN default 1;")
            database.execSQL("ALTER TABLE `$tableName` ADD COLUMN `scan_status` INTEGER default $scanStatus;")
        }
    }
}
