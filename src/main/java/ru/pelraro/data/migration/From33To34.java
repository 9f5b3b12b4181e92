/*
 * Adds a to_full text column to mail_message and deletes the mail_message rows whose mFolder is
 * 500000 or 500001. The finally block only logs, so a failed statement still propagates after the
 * finish message.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From33To34 implements Migration{

    private final static Log log = Log.getLog(From33To34.class.getSimpleName());

    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            log.i("start migration");
            db.execSQL("ALTER TABLE 'mail_message' ADD COLUMN to_full VARCHAR;");
            log.v("column added");
            db.execSQL("DELETE FROM 'mail_message' WHERE mFolder = 500000;");
            log.v("sent cleared");

            db.execSQL("DELETE FROM 'mail_message' WHERE mFolder = 500001;");
            log.v("draft cleared");
        } finally {
            log.i("finish migration");
        }
    }
}
