/*
 * Adds a nullable dkim text column to mail_message_content, so existing rows read NULL.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From145To146 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE mail_message_content ADD COLUMN " + "dkim" + " VARCHAR;");
    }
}
