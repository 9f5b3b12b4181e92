/*
 * Adds two columns to mail_message_content: a TEXT one that reads NULL and an INT one that reads 0
 * on existing rows.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From229To230 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `user_feedback_category` TEXT DEFAULT NULL;")
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `user_feedback_plate` INT DEFAULT 0;")
    }
}
