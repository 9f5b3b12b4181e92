/*
 * Rebuilds mails_money_attachments to add a UNIQUE constraint on (message_content, tr_id), which
 * SQLite's ALTER TABLE cannot add. The steps are to rename the old table, create the new one, copy
 * the rows and drop the old table. The drop comes last so that the old table is removed only after
 * the copy has succeeded.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From251To252 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mails_money_attachments` RENAME TO `mails_money_attachments_old`")

        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `mails_money_attachments` (\n" +
                    "    `account` VARCHAR,\n" +
                    "    `amount` VARCHAR,\n" +
                    "    `card_type` VARCHAR,\n" +
                    "    `currency` VARCHAR,\n" +
                    "    `expires` BIGINT,\n" +
                    "    `_id` INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                    "    `message_content` INTEGER,\n" +
                    "    `phone` VARCHAR,\n" +
                    "    `int_state` VARCHAR,\n" +
                    "    `tr_id` VARCHAR, \n" +
                    "    `tr_state` VARCHAR, \n" +
                    "    UNIQUE (`message_content`,`tr_id`) \n" +
                    ")"
        )
        // INSERT has no column list, so the SELECT must name the columns in exactly the CREATE
        // order; _id is sixth in both, so the row ids are kept. A duplicate (message_content,
        // tr_id) pair makes this insert throw and leaves the _old table in place. Rows with a NULL
        // tr_id never clash, because SQLite treats NULLs as distinct in UNIQUE.
        database.execSQL(
            "INSERT INTO `mails_money_attachments`\n" +
                    "SELECT\n" +
                    "    `account`,\n" +
                    "    `amount`,\n" +
                    "    `card_type`,\n" +
                    "    `currency`,\n" +
                    "    `expires`,\n" +
                    "    `_id`,\n" +
                    "    `message_content`,\n" +
                    "    `phone`,\n" +
                    "    `int_state`,\n" +
                    "    `tr_id`,\n" +
                    "    `tr_state`\n" +
                    "FROM `mails_money_attachments_old`"
        )
        database.execSQL("DROP TABLE IF EXISTS `mails_money_attachments_old`")
    }
}
