/*
 * Deletes every row from contact_phone but keeps the table and its schema. The finally block logs
 * the finish even when the DELETE throws.
 */
package ru.pelraro.data.migration.ormlite;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.util.log.Log;

public class From4To5 implements Migration {

    private static final Log log = Log.getLog("From4To5");

    @Override
    public void migrate(SQLiteDatabase database) {
        try {
            log.i("start migration");
            database.execSQL("DELETE FROM 'contact_phone';");
        } finally {
            log.i("finish migration");
        }
    }
}
