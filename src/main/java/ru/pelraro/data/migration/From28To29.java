/*
 * Deletes every row of mail_message_content; the table and its columns stay as they are.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From28To29 implements Migration {

    private static final Log log = Log.getLog("From28To29");

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("DELETE FROM 'mail_message_content';");
    }
}
