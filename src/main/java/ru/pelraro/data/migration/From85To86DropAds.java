/*
 * Rebuilds the five advertising tables as empty tables, discarding every stored banner, setting,
 * content, statistic and mediation row. migrate drops each table and then recreates it under the
 * same name with the column lists written here. The drops use plain DROP TABLE, so all five tables
 * must exist when this runs, or SQLite raises an error and the create step is never reached.
 * Progress is logged before and after each phase.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From85To86DropAds implements Migration {
    private final static Log log = Log.getLog("From85To86DropAds");

    /**
     * IF NOT EXISTS leaves any same-named table in place with its old columns rather than failing.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_banners` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `can_be_closed` SMALLINT , `type` VARCHAR , `close_timestamp` BIGINT, `content` BIGINT ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `first` INTEGER , `interval` INTEGER , `bold_title` SMALLINT , `min_letters_for_injection` INTEGER , `allowed_folders` VARCHAR , `banners_ttl` BIGINT , `close_duration` BIGINT , `prefetch_before` INTEGER , `reload_enabled` SMALLINT , `last_refresh` BIGINT , `content` BIGINT  ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT ,`settings` INTEGER , `content_type` VARCHAR ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_banner_stat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `url` VARCHAR , `type` VARCHAR , `provider_id` BIGINT, `banner_id` BIGINT, `content_id` BIGINT  ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ads_mediation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `content_bg_color` BIGINT , `stroke_color` BIGINT , `provider` VARCHAR , `placement_id` VARCHAR , `timeout` BIGINT , `call_to_action` BIGINT , `title` VARCHAR , `description` VARCHAR , `extern_id` VARCHAR , `url_scheme` VARCHAR , `rating` BIGINT , `icon_url` VARCHAR , `tracking_link` VARCHAR , `banner_id` BIGINT ) ");
    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE `advertising_banners`");
        db.execSQL("DROP TABLE `advertising_settings`");
        db.execSQL("DROP TABLE `advertising_content`");
        db.execSQL("DROP TABLE `advertising_banner_stat`");
        db.execSQL("DROP TABLE `ads_mediation`");
    }

    @Override
    public void migrate(SQLiteDatabase db) {
	    // Drops must run before creates, because the creates use IF NOT EXISTS and would change
	    // nothing while the old tables are still present.
	    log.d("drop start");
	    dropTables(db);
	    log.d("drop finish");

	    log.d("create start");
	    createTables(db);
	    log.d("create finish");
    }
}
