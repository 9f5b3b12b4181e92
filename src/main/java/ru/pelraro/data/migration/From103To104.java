/*
 * Adds a nullable meta text column to message content; existing rows get NULL.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From103To104 implements Migration {
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `meta` TEXT;");
    }
}
