/*
 * Rebuilds advertising_content with a new schema and empties the other advertising tables. It
 * fills NULL transaction_category values with NO_CATEGORIES in mail_message and
 * mail_thread_representation. It adds that column to notification with the same value, then
 * creates ads_mail_category. migrate runs these helpers in that order.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From153To154 implements Migration {
    private void createAdsMailCategoryTable(SQLiteDatabase db) {
        // This is a plain CREATE TABLE with no IF NOT EXISTS, so it fails if ads_mail_category is
        // already present.
        db.execSQL("CREATE TABLE `ads_mail_category` " +
                "(`content` BIGINT," +
                "`category` VARCHAR NOT NULL," +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT )");
    }

    private void recreateAdvertisingContent(SQLiteDatabase db) {
        // Dropping the table discards its rows and its location index, which is why the index is
        // created again below.
        db.execSQL("DROP TABLE `advertising_content`");
        db.execSQL("CREATE TABLE `advertising_content` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`settings` BIGINT , " +
                "`frequency` INTEGER , " +
                "`location` VARCHAR NOT NULL , " +
                "`sender_regex` VARCHAR )");

        db.execSQL("CREATE INDEX `banners_content_location_index` ON `"
                + "advertising_content` ( `location` )");

        // Clears the settings, banner statistics, banners and whitelist tables, so all advertising
        // data starts empty alongside the new content table.
        db.execSQL("DELETE FROM `advertising_settings`");
        db.execSQL("DELETE FROM `advertising_banner_stat`");
        db.execSQL("DELETE FROM `advertising_banners`");
        db.execSQL("DELETE FROM `advertising_whitelist_entity`");
    }

    private void updateMailMessageTransactionCategory(SQLiteDatabase db) {
        // Only NULL values change, so rows that already have a category keep it.
        db.execSQL("UPDATE `mail_message` " +
                "SET `transaction_category` = 'NO_CATEGORIES' " +
                "WHERE `transaction_category` IS NULL");
    }

    private void addNotificationTransactionCategory(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `notification` ADD COLUMN `transaction_category` VARCHAR");
        // There is no WHERE clause: the column was just added, so every row is NULL and all of
        // them get NO_CATEGORIES.
        db.execSQL("UPDATE `notification` SET `transaction_category` = 'NO_CATEGORIES'");
    }

    private void updateMailThreadRepresentationTransactionCategory(SQLiteDatabase db) {
        db.execSQL("UPDATE `mail_thread_representation` " +
                "SET `transaction_category` = 'NO_CATEGORIES' " +
                "WHERE `transaction_category` IS NULL");
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        recreateAdvertisingContent(db);
        updateMailMessageTransactionCategory(db);
        updateMailThreadRepresentationTransactionCategory(db);
        addNotificationTransactionCategory(db);
        createAdsMailCategoryTable(db);
    }
}
