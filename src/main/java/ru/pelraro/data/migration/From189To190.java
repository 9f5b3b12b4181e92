/*
 * Adds three color columns to ads_mediation with no default, so every existing row holds NULL in
 * all three until a value is written.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From189To190 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `progress_text_color` BIGINT");
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `progress_text_frame_color` BIGINT");
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `progress_color` BIGINT");
    }
}
