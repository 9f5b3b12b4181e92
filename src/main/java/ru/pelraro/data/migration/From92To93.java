/*
 * Adds a custom_plate_info BLOB column to config_plate; existing rows read NULL in it.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From92To93 implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) {
        database.execSQL("DROP TABLE configuration");
        database.execSQL("DROP TABLE config_plate");

        database.execSQL("CREATE TABLE IF NOT EXISTS `configuration` (`id` BIGINT , `suggests_from_am` SMALLINT , `am_types` VARCHAR , `am_domains` VARCHAR , `smart_lock_enabled` SMALLINT , PRIMARY KEY (`id`) ) ");
        // The drop above frees the name, so creating without IF NOT EXISTS succeeds; every earlier
        // config_plate row, including any custom_plate_info, is gone.
        database.execSQL("CREATE TABLE `config_plate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT " +
                ", `type` VARCHAR " +
                ",`non_unique_type_id` VARCHAR " +
                ",`img_url` VARCHAR " +
                ",`summary` VARCHAR " +
                ",`btn_text` VARCHAR " +
                ",`domains_string` VARCHAR " +
                ",`custom_plate_info` BLOB " +
                ", `index` BIGINT " +
                ", `counter` BIGINT " +
                ", `content_id` BIGINT " +
                ",UNIQUE (`id`) )");
    }
}
