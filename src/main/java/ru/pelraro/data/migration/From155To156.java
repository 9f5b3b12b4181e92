/*
 * Adds a nullable image_url text column to ads_mediation, so existing rows read NULL.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From155To156 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `image_url` VARCHAR");
    }
}
