/*
 * Adds the _id_error_status text column to send_message_persist_parameters, with a declared
 * default that existing rows receive.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From143To144 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + "send_message_persist_parameters" + " ADD COLUMN " + "`_id_error_status` VARCHAR default `DEFAULT`;");
    }
}
