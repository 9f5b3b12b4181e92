/*
 * Creates the recent_search table unless it already exists. search_text is required, while type
 * and date may be null.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From148To149 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `recent_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `search_text` VARCHAR NOT NULL, `search_type` VARCHAR, `search_date` INTEGER)");
    }
}
