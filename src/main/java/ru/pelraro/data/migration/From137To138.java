/*
 * Adds a send_date integer column, default 0, to send_message_persist_parameters; migrate is
 * overridden directly and no composite steps are added.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From137To138 extends MigrationComposite {


    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE send_message_persist_parameters " + "ADD COLUMN "
                + "send_date INTEGER default 0;");
    }
}
