/*
 * Replaces NULL formatted_html_body and let_body_html values in message content with empty
 * strings; rows that already hold text are left unchanged.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From106To107 implements Migration {
    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("UPDATE `mail_message_content` " + "SET `formatted_html_body` =  ''" + " WHERE formatted_html_body IS NULL;");
        sqLiteDatabase.execSQL("UPDATE `mail_message_content` " + "SET `let_body_html` =  ''" + " WHERE let_body_html IS NULL;");
    }
}
