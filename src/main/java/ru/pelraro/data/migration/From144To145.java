/*
 * Adds a nullable trusted_url_name text column to mail_message_content, so existing rows read
 * NULL.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From144To145 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE mail_message_content ADD COLUMN " + "trusted_url_name" + " VARCHAR;");
    }
}
