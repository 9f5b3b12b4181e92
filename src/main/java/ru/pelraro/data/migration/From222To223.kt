/*
 * Adds an is_maybe_phishing flag defaulting to 0 to mail_message, mail_message_content and
 * mail_thread_representation, so existing messages, contents and thread rows all start unflagged.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From222To223 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `is_maybe_phishing` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `is_maybe_phishing` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `is_maybe_phishing` SMALLINT DEFAULT 0;")
    }
}
