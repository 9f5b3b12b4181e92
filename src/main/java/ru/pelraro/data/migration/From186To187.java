/*
 * Adds advertizing_correlator to ads_mediation; existing rows are filled with the string NONE by
 * default.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From186To187 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ads_mediation ADD COLUMN advertizing_correlator VARCHAR default 'NONE';");
    }
}
