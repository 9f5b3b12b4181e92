/*
 * Creates the configuration table with one integer counter column,
 * start_show_threads_question_counter.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From67To68 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From67To68");

    protected From67To68(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        log.i("Start migration");

        String createConfigurationTable = "create table "
                + "configuration" + "("
                + "start_show_threads_question_counter" + " INTEGER"
                + ")";
        // Without IF NOT EXISTS this throws if the table exists. The table declares no key, so
        // rows are told apart only by SQLite's rowid.
        sqLiteDatabase.execSQL(createConfigurationTable);
    }
}
