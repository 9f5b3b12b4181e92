/*
 * Creates the advertising_whitelist_entity table, with an autoincrement id, a rule string and a
 * content reference, unless it already exists.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From142To143 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_whitelist_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `rule` VARCHAR , `content` BIGINT)");
    }
}
