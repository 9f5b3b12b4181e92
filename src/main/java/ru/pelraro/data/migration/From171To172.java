/*
 * Adds three nullable columns to advertising_banners and creates ads_parallax_image if it is
 * absent. migrate runs the column step first; neither step reads the other's result.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From171To172 implements Migration{
    @Override
    public void migrate(SQLiteDatabase db) {
        addBannerColumns(db);
        createAdsParallaxImageTable(db);
    }

    private void addBannerColumns(SQLiteDatabase db) {
        // No default is given, so existing banner rows hold NULL in all three new columns.
        db.execSQL("ALTER TABLE `advertising_banners` ADD COLUMN `can_be_closed_alt` SMALLINT;");
        db.execSQL("ALTER TABLE `advertising_banners` ADD COLUMN `parallax_compact_places` INTEGER;");
        db.execSQL("ALTER TABLE `advertising_banners` ADD COLUMN `parallax_places` INTEGER;");
    }

    private void createAdsParallaxImageTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS `ads_parallax_image` (");
        // ads_provider is a plain BIGINT with no declared foreign key, and every column apart from
        // the id accepts NULL.
        sb.append("`ads_provider` BIGINT ");
        sb.append(", `height` INTEGER ");
        sb.append(", `id` INTEGER PRIMARY KEY AUTOINCREMENT ");
        sb.append(", `url` VARCHAR ");
        sb.append(", `width` INTEGER ");
        sb.append(");");
        db.execSQL(sb.toString());
    }
}
