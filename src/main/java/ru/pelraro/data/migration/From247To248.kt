/*
 * Adds three SMALLINT flags to each of mail_message, mail_message_content and
 * mail_thread_representation, for nine statements grouped by flag rather than by table.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From247To248 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        // Every column defaults to 0, so messages stored before this step read 0 for all three
        // flags.
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `sender_has_emojis` SMALLINT DEFAULT 0")
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `sender_has_emojis` SMALLINT DEFAULT 0")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `sender_has_emojis` SMALLINT DEFAULT 0")

        // The statements run strictly in order. If one throws, the columns before it remain and
        // the ones after it are missing, and a rerun then fails on the first duplicate column.
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `subject_has_emojis` SMALLINT DEFAULT 0")
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `subject_has_emojis` SMALLINT DEFAULT 0")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `subject_has_emojis` SMALLINT DEFAULT 0")

        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `snippet_has_emojis` SMALLINT DEFAULT 0")
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `snippet_has_emojis` SMALLINT DEFAULT 0")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `snippet_has_emojis` SMALLINT DEFAULT 0")
    }
}
