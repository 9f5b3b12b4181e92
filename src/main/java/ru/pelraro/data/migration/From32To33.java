/*
 * Adds a has_content flag to every mail_message row that records whether its content column was
 * non-null, then clears content in all rows. The flag updates must run before the clearing, or
 * every row would be marked 'FALSE'. The finally block only logs, so any SQL error still reaches
 * the caller.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From32To33 implements Migration{

    private final static Log log = Log.getLog(From32To33.class.getSimpleName());

    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            log.i("start migration");
            db.execSQL("ALTER TABLE 'mail_message' add column has_content BOOLEAN;");
            log.v("column added");
            db.execSQL("UPDATE 'mail_message' SET has_content = 'TRUE' WHERE content IS NOT NULL;");
            log.v("set to true performed");
            db.execSQL("UPDATE 'mail_message' SET has_content = 'FALSE' WHERE content IS NULL;");
            log.v("set to false performed");
            db.execSQL("UPDATE 'mail_message' SET content = NULL;");
            log.v("clear content completed");
        } finally {
            log.i("finish migration");
        }
    }
}
