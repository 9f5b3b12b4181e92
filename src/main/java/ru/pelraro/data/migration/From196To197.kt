/*
 * Schema step from version 196 to 197. It adds a meta_mail_payments column to mail_message and to
 * mail_thread_representation; existing rows default to an empty JSON-style array string. It then
 * rebuilds mail_message_content with the same columns plus a UNIQUE (account, _id) constraint.
 * SQLite cannot add a table constraint with ALTER TABLE, so the rebuild runs in order: create a
 * temp table, copy the rows, drop the old table, rename the temp table and recreate the index.
 * Skipping or reordering any step loses data or leaves the old table in place.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From196To197 : Migration {

    private fun recreateMailMessageContentTable(database: SQLiteDatabase) {
        val tempTable = "mail_message_content_temp"
        val tableName = "mail_message_content"

        //create new table
        val createQuery = "CREATE TABLE `$tempTable` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`account` VARCHAR, " +
                "`amp_body` VARCHAR, " +
                "`attachlinks_duedate` VARCHAR, " +
                "`attachlinks_group_id` VARCHAR, " +
                "`blind_copy` VARCHAR, " +
                "`copy` VARCHAR, " +
                "`can_unsubscribe` SMALLINT, " +
                "`meta_categories` VARCHAR, " +
                "`meta` VARCHAR, " +
                "`dkim` VARCHAR, " +
                "`formatted_html_body` VARCHAR, " +
                "`from` VARCHAR, " +
                "`from_full` VARCHAR, " +
                "`has_images` SMALLINT, " +
                "`has_inline` SMALLINT, " +
                "`is_flagged` SMALLINT, " +
                "`is_forwarded` SMALLINT, " +
                "`is_newsletter` SMALLINT, " +
                "`is_replied` SMALLINT, " +
                "`is_unreaded` SMALLINT, " +
                "`let_body_html` VARCHAR, " +
                "`let_body_plain` VARCHAR, " +
                "`_id` VARCHAR, " +
                "`date_full` BIGINT, " +
                "`next_id` VARCHAR, " +
                "`prev_id` VARCHAR, " +
                "`reply_all_cc` VARCHAR, " +
                "`reply_all_to` VARCHAR, " +
                "`reply_to` VARCHAR, " +
                "`send_date` BIGINT, " +
                "`smart_reply` SMALLINT, " +
                "`smart_reply_stage` SMALLINT, " +
                "`subject` VARCHAR, " +
                "`to` VARCHAR, " +
                "`trusted_url_name` VARCHAR, " +
                "`meta_taxi` VARCHAR default '', " +
                "UNIQUE (`account`,`_id`))"

        database.execSQL(createQuery)

        //copy data
        val columns = "`id`, " +
                "`account`, " +
                "`amp_body`, " +
                "`attachlinks_duedate`, " +
                "`attachlinks_group_id`, " +
                "`blind_copy`, " +
                "`copy`, " +
                "`can_unsubscribe`, " +
                "`meta_categories`, " +
                "`meta`, " +
                "`dkim`, " +
                "`formatted_html_body`, " +
                "`from`, " +
                "`from_full`, " +
                "`has_images`, " +
                "`has_inline`, " +
                "`is_flagged`, " +
                "`is_forwarded`, " +
                "`is_newsletter`, " +
                "`is_replied`, " +
                "`is_unreaded`, " +
                "`let_body_html`, " +
                "`let_body_plain`, " +
                "`_id`, " +
                "`date_full`, " +
                "`next_id`, " +
                "`prev_id`, " +
                "`reply_all_cc`, " +
                "`reply_all_to`, " +
                "`reply_to`, " +
                "`send_date`, " +
                "`smart_reply`, " +
                "`smart_reply_stage`, " +
                "`subject`, " +
                "`to`, " +
                "`trusted_url_name`, " +
                "`meta_taxi`"

        // If two old rows share the same account and _id, the UNIQUE constraint makes this INSERT
        // fail.
        val dataQuery = "INSERT INTO `$tempTable` ($columns) " +
                "SELECT $columns FROM `$tableName`"
        database.execSQL(dataQuery)

        // The old table is dropped only after its rows have been copied.
        database.execSQL("DROP TABLE `$tableName`")

        database.execSQL(
            "ALTER TABLE `$tempTable` RENAME TO `$tableName`"
        )
        // Dropping the old table also dropped its indexes, so the _id index is created again on
        // the renamed table.
        database.execSQL("CREATE INDEX IF NOT EXISTS `mail_message_content_id_index` ON `$tableName` ( `_id` )")
    }

    override fun migrate(database: SQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE `mail_message` ADD COLUMN `meta_mail_payments` VARCHAR DEFAULT '[]';"
        )

        database.execSQL(
            "ALTER TABLE `mail_thread_representation` " +
                    "ADD COLUMN `meta_mail_payments` VARCHAR DEFAULT '[]';"
        )

        recreateMailMessageContentTable(database)
    }
}
