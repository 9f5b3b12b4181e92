/*
 * Rebuilds the five ad tables without the _id column, and drops some reference columns as well.
 * Each table is renamed to name_old, a table with the new layout is created under the original
 * name, and rows are copied across. The old tables are dropped last. The steps must run in that
 * order: the copy reads the _old tables and writes the new ones.
 */
package ru.pelraro.data.migration;

import java.util.Arrays;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * rebuild ads tables
 */
public class From84To85 implements Migration {

    /**
     * Every table must exist here, including ads_mediation, or the first missing one throws.
     */
    private void renameTablesToOld(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE `advertising_banners` RENAME TO `advertising_banners_old`");
        database.execSQL("ALTER TABLE `advertising_settings` RENAME TO `advertising_settings_old`");
        database.execSQL("ALTER TABLE `advertising_content` RENAME TO `advertising_content_old`");
        database.execSQL("ALTER TABLE `advertising_banner_stat` RENAME TO `advertising_banner_stat_old`");
        database.execSQL("ALTER TABLE `ads_mediation` RENAME TO `ads_mediation_old`");
    }


    /**
     * Copied by position, so each list must match the new table's column order exactly; banners
     * here lose mediations_list and statistic.
     */
    private List bannerColumns() {
        return Arrays.asList("id", "can_be_closed", "type", "close_timestamp", "content");
    }

    private List settingsColumns() {
        return Arrays.asList("id", "first", "interval", "bold_title", "min_letters_for_injection", "allowed_folders", "banners_ttl", "close_duration", "prefetch_before", "reload_enabled", "last_refresh", "content");
    }

    /**
     * The content copy leaves out _id and statistics, keeping id, settings and content_type.
     */
    private List contentColumns() {
        return Arrays.asList("id", "settings", "content_type");
    }

    private List mediationColumns() {
        return Arrays.asList("id", "content_bg_color", "stroke_color", "provider", "placement_id", "timeout", "call_to_action", "title", "description", "extern_id", "url_scheme", "rating", "icon_url", "tracking_link", "banner_id");
    }

    private List statColumns() {
        return Arrays.asList("id", "url", "type", "provider_id", "banner_id", "content_id");
    }

    /**
     * The INSERT names no target columns, so values go into the new table in declaration order;
     * for advertising_content the result is INSERT INTO `advertising_content` SELECT `id`,
     * `settings`, `content_type` FROM `advertising_content_old`.
     */
    private String buildInsertCopy(String tableName, List columns) {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO `").append(tableName).append("` SELECT ");
        for (int i = 0; i < columns.size(); i++) {
            String columnName = (String) columns.get(i);
            builder.append("`").append(columnName).append("`");
            // Adds a separator after every column except the last, so the select list has no
            // trailing comma.
            if (i < columns.size() - 1) {
                builder.append(", ");
            }
        }
        // Relies on the _old suffix used by renameTablesToOld.
        String oldTableName = tableName + "_old";
        builder.append(" FROM `").append(oldTableName).append("`");
        return builder.toString();
    }

    private void copyFromOldTables(SQLiteDatabase database) {
        // Old id values are copied explicitly, so rows keep their ids and links between tables
        // stay valid.
        database.execSQL(buildInsertCopy("advertising_banners", bannerColumns()));
        database.execSQL(buildInsertCopy("advertising_settings", settingsColumns()));
        database.execSQL(buildInsertCopy("advertising_content", contentColumns()));
        database.execSQL(buildInsertCopy("advertising_banner_stat", statColumns()));
        database.execSQL(buildInsertCopy("ads_mediation", mediationColumns()));
    }

    private void dropOldTables(SQLiteDatabase database) {
        database.execSQL("DROP TABLE `advertising_banners_old`");
        database.execSQL("DROP TABLE `advertising_settings_old`");
        database.execSQL("DROP TABLE `advertising_content_old`");
        database.execSQL("DROP TABLE `advertising_banner_stat_old`");
        database.execSQL("DROP TABLE `ads_mediation_old`");
    }

    /**
     * Runs after the rename; otherwise IF NOT EXISTS would find the old tables and skip creating
     * the new layouts.
     */
    private void createTables(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `advertising_banners` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `can_be_closed` SMALLINT , `type` VARCHAR , `close_timestamp` BIGINT, `content` BIGINT ) ");
        database.execSQL("CREATE TABLE IF NOT EXISTS `advertising_settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `first` INTEGER , `interval` INTEGER , `bold_title` SMALLINT , `min_letters_for_injection` INTEGER , `allowed_folders` VARCHAR , `banners_ttl` BIGINT , `close_duration` BIGINT , `prefetch_before` INTEGER , `reload_enabled` SMALLINT , `last_refresh` BIGINT , `content` BIGINT  ) ");
        database.execSQL("CREATE TABLE IF NOT EXISTS `advertising_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT ,`settings` INTEGER , `content_type` VARCHAR ) ");
        database.execSQL("CREATE TABLE IF NOT EXISTS `advertising_banner_stat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `url` VARCHAR , `type` VARCHAR , `provider_id` BIGINT, `banner_id` BIGINT, `content_id` BIGINT  ) ");
        database.execSQL("CREATE TABLE IF NOT EXISTS `ads_mediation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `content_bg_color` BIGINT , `stroke_color` BIGINT , `provider` VARCHAR , `placement_id` VARCHAR , `timeout` BIGINT , `call_to_action` BIGINT , `title` VARCHAR , `description` VARCHAR , `extern_id` VARCHAR , `url_scheme` VARCHAR , `rating` BIGINT , `icon_url` VARCHAR , `tracking_link` VARCHAR , `banner_id` BIGINT ) ");
    }

    @Override
    public void migrate(SQLiteDatabase database) {
        renameTablesToOld(database);

        createTables(database);

        copyFromOldTables(database);

        // Only after the copies succeed are the _old tables removed; a failed copy throws first,
        // so the old tables are not dropped.
        dropOldTables(database);
    }
}
