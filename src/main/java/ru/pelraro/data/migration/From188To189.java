/*
 * Adds amp_body to mail_message_content; existing messages hold NULL in it.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From188To189 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE mail_message_content ADD COLUMN amp_body VARCHAR DEFAULT NULL");
    }
}
