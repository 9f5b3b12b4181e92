package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From91To92 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        // Existing config_plate rows get NULL here. Fails if the column exists.
        db.execSQL("ALTER TABLE config_plate ADD COLUMN custom_plate_info BLOB;");
    }

}
