/*
 * Adds social_type and tracking_url TEXT columns to config_plate; existing rows hold NULL in both.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From98To99 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE config_plate  ADD COLUMN social_type TEXT;");
        db.execSQL("ALTER TABLE config_plate  ADD COLUMN tracking_url TEXT;");
    }

}
