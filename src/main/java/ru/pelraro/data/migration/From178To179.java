/*
 * Adds storage for ad cards. It creates ads_card and ads_card_image if they are absent, adds
 * ads_card_id to advertising_banner_stat, and adds five text columns to ads_mediation. migrate
 * runs the four steps in that order. The CREATE statements tolerate existing tables, but each
 * ALTER fails if its column is already there.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From178To179 implements Migration{
    @Override
    public void migrate(SQLiteDatabase db) {
        createAdsCardTable(db);
        createAdsCardImageTable(db);
        addAdvertisingBannerStatColumn(db);
        addAdsMediationColumns(db);
    }

    private void createAdsCardTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS `ads_card` (");
        sb.append("`id` INTEGER PRIMARY KEY AUTOINCREMENT ");
        sb.append(", `provider_id` BIGINT");
        // card_images and ads_card_image.ads_card are plain BIGINT columns with no declared
        // foreign key.
        sb.append(", `card_images` BIGINT ");
        sb.append(", `card_id` INTEGER ");
        sb.append(", `tracking_link` VARCHAR ");
        sb.append(", `deep_link` VARCHAR ");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    private void createAdsCardImageTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS `ads_card_image` (");
        sb.append("`id` INTEGER PRIMARY KEY AUTOINCREMENT ");
        sb.append(", `ads_card` BIGINT");
        sb.append(", `image_small_size` VARCHAR ");
        sb.append(", `image_medium_size` VARCHAR ");
        sb.append(", `image_large_size` VARCHAR ");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    private void addAdvertisingBannerStatColumn(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // No default is given, so existing stat rows hold NULL in ads_card_id.
        sb.append("ALTER TABLE `advertising_banner_stat` ADD COLUMN `ads_card_id` BIGINT");
        db.execSQL(sb.toString());
    }

    /**
     * Each ALTER TABLE statement adds exactly one column, and existing mediation rows hold NULL in
     * every new column.
     */
    private void addAdsMediationColumns(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("ALTER TABLE `ads_mediation` ADD COLUMN `deep_link` VARCHAR");
        db.execSQL(sb.toString());
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `disclaimer_title` VARCHAR;");
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `disclaimer_description` VARCHAR;");
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `advertising_label` VARCHAR;");
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `age_restrictions` VARCHAR;");

    }
}
