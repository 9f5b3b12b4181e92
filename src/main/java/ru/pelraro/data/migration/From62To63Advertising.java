/*
 * Creates the six tables that hold advertising data: content, settings, statistics, banners,
 * per-banner statistics, and a table of urls with attempt counts. Each table is created by its own
 * execSQL call in a fixed order, with one log line before the first and one after the last. Every
 * table pairs a text `_id` with an integer `id` that is the real primary key.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From62To63Advertising extends MigrationWithContext implements Migration {


    private static final Log log = Log.getLog("From62To63Advertising");

    protected From62To63Advertising(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        log.v("start");
        // IF NOT EXISTS makes a rerun a no-op for any table already present, but it also means a
        // table that exists with a different column set is left as it is rather than rebuilt.
        String createAdvertisingContent = "CREATE TABLE IF NOT EXISTS `advertising_content` (`_id` VARCHAR , "
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ",`statistics` INTEGER "
                + ", `settings` INTEGER "
                + ") ";
        // AUTOINCREMENT makes SQLite hand out ids that only grow and are never reused after a
        // delete, at the cost of a row in the sqlite_sequence table.
        sqLiteDatabase.execSQL(createAdvertisingContent);

        // SQLite has no boolean type, so SMALLINT columns such as bold_title and reload_enabled
        // get INTEGER affinity. BIGINT columns get the same affinity, so all of these store
        // integers up to 64 bits.
        String createAdvertisingSettings = "CREATE TABLE IF NOT EXISTS `advertising_settings` (`_id` VARCHAR , "
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `first` INTEGER "
                + ", `interval` INTEGER "
                + ", `bold_title` SMALLINT "
                + ", `min_letters_for_injection` INTEGER "
                + ", `allowed_folders` VARCHAR "
                + ", `banners_ttl` BIGINT "
                + ", `close_duration` BIGINT "
                + ", `prefetch_before` INTEGER "
                + ", `reload_enabled` SMALLINT "
                + ", `last_refresh` BIGINT "
                + ", `content` BIGINT "
                + " ) ";
        sqLiteDatabase.execSQL(createAdvertisingSettings);

        String createAdvertisingStat = "CREATE TABLE IF NOT EXISTS `advertising_statistic` (`_id` VARCHAR , "
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `inject_fail` VARCHAR "
                + ", `request_timeout_fail` VARCHAR "
                + ", `external_provider_error` VARCHAR "
                + ", `content` BIGINT "
                + " ) ";
        sqLiteDatabase.execSQL(createAdvertisingStat);

        // No FOREIGN KEY clauses are declared, so SQLite does not check that the integer content
        // columns here, or banner_id below, point at existing rows.
        String createAdvertisingBanners = "CREATE TABLE IF NOT EXISTS `advertising_banners` (`_id` VARCHAR , "
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `can_be_closed` SMALLINT "
                + ", `call_to_action` VARCHAR "
                + ", `mediation` VARCHAR "
                + ", `title` VARCHAR "
                + ", `description` VARCHAR "
                + ", `extern_id` VARCHAR "
                + ", `url_scheme` VARCHAR "
                + ", `rating` BIGINT "
                + ", `icon_url` VARCHAR "
                + ", `type` VARCHAR "
                + ", `tracking_link` VARCHAR "
                + ", `invisible` SMALLINT "
                + ", `content` BIGINT "
                + " ) ";
        sqLiteDatabase.execSQL(createAdvertisingBanners);

        String createAdvertisingBannersStat = "CREATE TABLE IF NOT EXISTS `advertising_banner_stat` (`_id` VARCHAR , "
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `url` VARCHAR "
                + ", `type` VARCHAR "
                + ", `banner_id` BIGINT "
                + " ) ";
        sqLiteDatabase.execSQL(createAdvertisingBannersStat);

        String createAdvertising = "CREATE TABLE IF NOT EXISTS `advertising` (`_id` VARCHAR , "
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `url` VARCHAR "
                + ", `attempt_count` INTEGER "
                + ", `action_message` VARCHAR "
                + " ) ";
        sqLiteDatabase.execSQL(createAdvertising);

        // This line runs only when all six statements succeed; an SQLException from execSQL skips
        // it and propagates to the caller.
        log.v("success end");
    }
}
