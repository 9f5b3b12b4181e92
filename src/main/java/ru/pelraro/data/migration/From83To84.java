/*
 * Drops five advertising tables and creates five advertising tables, logging the start and end.
 * ads_mediation is created here but never dropped, and advertising_statistic is dropped but not
 * created again.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

/**
 * recreate the advertising tables
 */
public class From83To84 implements Migration {


    private static final Log LOG = Log.getLog(From83To84.class.getSimpleName());

    /**
     * Thin wrapper over execSQL; a failing statement throws straight out of migrate.
     */
    private void execStatement(SQLiteDatabase database, String statement) {
        database.execSQL(statement);
    }

    private void dropTable(SQLiteDatabase database, String tableName) {
        // Has no IF EXISTS, so each listed table must already exist or the migration throws at
        // that step.
        database.execSQL("DROP TABLE `" + tableName + "`");
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        LOG.d("start From83To84");
        // All drops run before any create, so the later IF NOT EXISTS clauses always build the new
        // layouts for these names.
        dropTable(database, "advertising_content");
        dropTable(database, "advertising_settings");
        dropTable(database, "advertising_statistic");
        dropTable(database, "advertising_banners");
        dropTable(database, "advertising_banner_stat");

        //create
        String createAdvertisingContentTableStatement = "CREATE TABLE IF NOT EXISTS `advertising_content` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT ,`statistics` INTEGER , `settings` INTEGER , `content_type` VARCHAR ) ";
        execStatement(database, createAdvertisingContentTableStatement);
        String createAdvertisingSettingsTableStatement = "CREATE TABLE IF NOT EXISTS `advertising_settings` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `first` INTEGER , `interval` INTEGER , `bold_title` SMALLINT , `min_letters_for_injection` INTEGER , `allowed_folders` VARCHAR , `banners_ttl` BIGINT , `close_duration` BIGINT , `prefetch_before` INTEGER , `reload_enabled` SMALLINT , `last_refresh` BIGINT , `content` BIGINT  ) ";
        execStatement(database, createAdvertisingSettingsTableStatement);
        String createAdvertisingBannersTableStatement = "CREATE TABLE IF NOT EXISTS `advertising_banners` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `can_be_closed` SMALLINT , `mediations_list` BIGINT , `type` VARCHAR , `close_timestamp` BIGINT, `content` BIGINT, `statistic` BIGINT  ) ";
        execStatement(database, createAdvertisingBannersTableStatement);
        // If ads_mediation already exists, IF NOT EXISTS keeps the existing table and its layout.
        String createAdsMediationTableStatement = "CREATE TABLE IF NOT EXISTS `ads_mediation` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `content_bg_color` BIGINT , `stroke_color` BIGINT , `provider` VARCHAR , `placement_id` VARCHAR , `timeout` BIGINT , `call_to_action` BIGINT , `title` VARCHAR , `description` VARCHAR , `extern_id` VARCHAR , `url_scheme` VARCHAR , `rating` BIGINT , `icon_url` VARCHAR , `tracking_link` VARCHAR , `banner_id` BIGINT, `statistic` BIGINT  ) ";
        execStatement(database, createAdsMediationTableStatement);
        String createAdvertisingBannerStatTableStatement = "CREATE TABLE IF NOT EXISTS `advertising_banner_stat` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `url` VARCHAR , `type` VARCHAR , `provider_id` BIGINT, `banner_id` BIGINT, `content_id` BIGINT  ) ";
        execStatement(database, createAdvertisingBannerStatTableStatement);
        LOG.d("end From83To84");
    }
}
