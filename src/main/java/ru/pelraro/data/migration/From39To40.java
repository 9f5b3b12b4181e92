/*
 * Sets let_body_re_plain and let_body_fwd_plain to NULL in every mail_message_content row. There
 * is no try/finally, so on failure only the start message is logged.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From39To40 implements Migration {

    private final static Log log = Log.getLog(From39To40.class.getSimpleName());

    @Override
    public void migrate(SQLiteDatabase db) {
        log.v("start");
        db.execSQL("UPDATE 'mail_message_content' SET let_body_re_plain = NULL, let_body_fwd_plain = null;");
        log.v("end");
    }

}
