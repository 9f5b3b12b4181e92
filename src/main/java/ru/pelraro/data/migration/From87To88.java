/*
 * Resets the configuration table by dropping it and recreating it empty, then adds a new
 * config_plate table.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From87To88 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE configuration");
        db.execSQL("CREATE TABLE IF NOT EXISTS `configuration` (`id` BIGINT , `suggests_from_am` SMALLINT , `am_types` VARCHAR , `am_domains` VARCHAR , `smart_lock_enabled` SMALLINT , PRIMARY KEY (`id`) ) ");
        // There is no IF NOT EXISTS here, so this step fails if config_plate already exists.
        db.execSQL("CREATE TABLE `config_plate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `type` VARCHAR , `index` BIGINT , `counter` BIGINT , `content_id` BIGINT ,UNIQUE (`id`) )");
    }
}
