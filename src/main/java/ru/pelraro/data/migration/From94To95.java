/*
 * Adds a has_inline BOOLEAN column to mail_message_content, NULL for existing rows.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From94To95 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `has_inline` BOOLEAN");
    }
}
