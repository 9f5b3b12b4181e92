/*
 * Adds last_senders to meta_threads. SQLite needs a non-null default to add a NOT NULL column, so
 * existing rows get '[]'.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From170To171 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE `meta_threads` ADD COLUMN `last_senders` VARCHAR NOT NULL DEFAULT '[]';");
        db.execSQL(sb.toString());
    }
}
