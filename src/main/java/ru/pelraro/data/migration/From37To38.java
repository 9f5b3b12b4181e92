package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

/**
 * Adds a type column to accounts and fills it with 'DEFAULT' for every existing row, which the
 * ALTER alone would leave NULL. The finally block only logs, so errors propagate.
 */
public class From37To38 implements Migration{

    private final static Log log = Log.getLog(From37To38.class.getSimpleName());

    @Override
    public void migrate(SQLiteDatabase db) {
        try {
            log.i("start");
            db.execSQL("ALTER TABLE 'accounts' add column type VARCHAR;");
            log.v("column added");
            db.execSQL("UPDATE 'accounts' SET type = 'DEFAULT';");
            log.v("set to DEFAULT performed");
        } finally {
            log.i("finish");
        }
    }
}
