/*
 * Adds the same four SMALLINT flags to mail_message, mail_message_content and
 * mail_thread_representation, plus one TEXT column to mail_message_content, through thirteen ALTER
 * TABLE statements run in order. Each column has a DEFAULT, so SQLite gives every existing row 0
 * or NULL. ADD COLUMN has no IF NOT EXISTS form, so a second run fails on the first duplicate
 * column.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From226To227 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        // If any execSQL throws, the statements after it are not run.
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `is_bimi_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `is_bimi_important_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `is_official` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `is_official_newsletter` SMALLINT DEFAULT 0;")

        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `is_bimi_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `is_bimi_important_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `is_official` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `is_official_newsletter` SMALLINT DEFAULT 0;")
        // Only mail_message_content gets this TEXT column, and rows stored before this step read
        // NULL in it.
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `trusted_mail_sender` TEXT DEFAULT NULL;")

        database.execSQL("ALTER TABLE 'mail_thread_representation' ADD COLUMN `is_bimi_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_thread_representation' ADD COLUMN `is_bimi_important_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_thread_representation' ADD COLUMN `is_official` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_thread_representation' ADD COLUMN `is_official_newsletter` SMALLINT DEFAULT 0;")
    }
}
