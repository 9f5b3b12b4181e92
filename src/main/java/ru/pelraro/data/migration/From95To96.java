/*
 * Empties and recreates configuration and config_plate with the same layouts as before, losing all
 * their rows. It then adds a string_entries table of keyed string values with locale, country
 * code, size and orientation fields, linked by content_id.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From95To96 implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) {
        // Both tables must exist, since plain DROP TABLE fails on a missing one.
        database.execSQL("DROP TABLE configuration");
        database.execSQL("DROP TABLE config_plate");
        database.execSQL("CREATE TABLE IF NOT EXISTS `configuration` "
                + "(`id` BIGINT , "
                + "`suggests_from_am` SMALLINT , "
                + "`am_types` VARCHAR , "
                + "`am_domains` VARCHAR , "
                + "`smart_lock_enabled` SMALLINT , "
                + "PRIMARY KEY (`id`) ) ");

        database.execSQL("CREATE TABLE `config_plate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `type` VARCHAR "
                + ",`non_unique_type_id` VARCHAR "
                + ",`img_url` VARCHAR "
                + ",`summary` VARCHAR "
                + ",`btn_text` VARCHAR "
                + ",`domains_string` VARCHAR "
                + ",`custom_plate_info` BLOB "
                + ",`index` BIGINT "
                + ", `counter` BIGINT "
                + ", `content_id` BIGINT "
                + ",UNIQUE (`id`) )");

        // This is created without IF NOT EXISTS, so the step fails if string_entries is already
        // present.
        database.execSQL("CREATE TABLE `string_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `string_key` VARCHAR "
                + ",`string_value` VARCHAR "
                + ",`string_locale` VARCHAR "
                + ",`country_code` VARCHAR "
                + ",`height` VARCHAR "
                + ",`width` VARCHAR "
                + ",`orientation` VARCHAR "
                + ",`content_id` BIGINT "
                + ",UNIQUE (`id`) )");
    }
}
