/*
 * Creates mail_entity_reference, which links an entity to a container for each account with a sort
 * token. The six-column UNIQUE rejects exact repeats, but SQLite treats NULLs as distinct, so rows
 * with a NULL in any of those columns never conflict.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From192To193 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `mail_entity_reference` (" +
                "`account` VARCHAR , " +
                "`container_id` VARCHAR , " +
                "`container_type` VARCHAR , " +
                "`entity_id` VARCHAR , " +
                "`entity_type` VARCHAR , " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`sort_token` VARCHAR , " +
                "UNIQUE (`account`,`container_id`,`container_type`,`entity_id`,`entity_type`,`sort_token`) )");
    }
}
