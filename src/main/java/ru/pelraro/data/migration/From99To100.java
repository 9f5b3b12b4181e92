/*
 * Adds a drawables_res column to configuration and a new drawable_entries table mapping drawable
 * keys to URLs per screen size, linked by content_id. The create fails if that table already
 * exists.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From99To100 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE configuration ADD COLUMN drawables_res BIGINT;");
        db.execSQL("CREATE TABLE `drawable_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `drawable_key` VARCHAR "
                + ",`drawable_url_value` VARCHAR "
                + ",`screen_size_type` VARCHAR "
                + ",`content_id` BIGINT "
                + ",UNIQUE (`id`) )");
    }
}
