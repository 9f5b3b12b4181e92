/*
 * Sets formatted_html_body to an empty string on every mail_message_content row, since the null
 * where clause matches all rows.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From123To124 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("formatted_html_body", "");
        db.update("mail_message_content", values, null, null);
    }
}
