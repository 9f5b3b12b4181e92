/*
 * Adds two nullable text columns, linked_html_body_plain and linked_from_short, to
 * send_message_persist_parameters, one statement for each.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From152To153 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN " + "linked_html_body_plain" + " VARCHAR;");
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN " + "linked_from_short" + " VARCHAR;");
    }
}
