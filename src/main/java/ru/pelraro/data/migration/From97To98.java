/*
 * Rebuilds the advertising tables empty under new layouts and adds an interstitial table. The
 * constructor fills two collections: the names to drop, and a map from table name to column
 * definitions. migrate drops every name in the first, then creates every entry of the second. Both
 * collections are hash-based, so statements within each phase run in no fixed order; no statement
 * in a phase depends on another.
 */
package ru.pelraro.data.migration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

class From97To98 implements Migration {

    /**
     * These names are dropped first; the set holds only Strings, which migrate casts back.
     */
    private final Set tableNames = new HashSet();
    /**
     * Maps each table name to the text placed inside the CREATE TABLE parentheses.
     */
    private final Map tableSchemas;

    From97To98() {
        tableNames.add("advertising_content");
        tableNames.add("advertising_settings");
        tableNames.add("advertising_banners");
        tableNames.add("advertising_banner_stat");
        tableNames.add("ads_mediation");
        tableNames.add("advertising");

        tableSchemas = new HashMap<String, String>();
        tableSchemas.put("advertising_content", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `settings` BIGINT , `location` VARCHAR");
        // interstitial is not in tableNames, so an existing interstitial table is kept as it is by
        // the IF NOT EXISTS create.
        tableSchemas.put("interstitial", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `location` VARCHAR, `timeout` BIGINT");
        tableSchemas.put("advertising_settings", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `allowed_folders` VARCHAR , `banners_ttl` BIGINT , `content` BIGINT , `close_duration` BIGINT , `first` INTEGER , `reload_enabled` SMALLINT , `interval` INTEGER , `last_refresh` BIGINT , `min_letters_for_injection` INTEGER , `bold_title` SMALLINT , `prefetch_before` INTEGER");
        tableSchemas.put("advertising_banners", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `type` VARCHAR , `content` BIGINT , `can_be_closed` SMALLINT , `close_timestamp` BIGINT");
        tableSchemas.put("advertising_banner_stat", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `type` VARCHAR , `provider_id` BIGINT , `banner_id` BIGINT , `content_id` BIGINT , `interstitial_id` BIGINT , `url` VARCHAR");
        tableSchemas.put("ads_mediation", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `banner_id` BIGINT , `content_bg_color` INTEGER , `call_to_action` INTEGER , `timeout` INTEGER , `description` VARCHAR , `extern_id` VARCHAR , `icon_url` VARCHAR , `interstitial_id` BIGINT , `placement_id` VARCHAR , `provider` VARCHAR , `rating` DOUBLE PRECISION , `stroke_color` INTEGER , `title` VARCHAR , `tracking_link` VARCHAR , `url_scheme` VARCHAR");
        tableSchemas.put("advertising", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `action_message` VARCHAR , `attempt_count` INTEGER , `url` VARCHAR");
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        for (Object objName : tableNames) {
            String tableName = (String) objName;
            // IF EXISTS lets a missing table pass, so this works whether or not each table is
            // present.
            String sql = "DROP TABLE IF EXISTS `" + tableName + "`";
            db.execSQL(sql);
        }
        for(Object objKey : tableSchemas.keySet()) {
            Object objVal = tableSchemas.get(objKey);
            String tableName = (String) objKey;
            String tableSchema = (String) objVal;
            // For example, "advertising" yields "CREATE TABLE IF NOT EXISTS `advertising` (`id`
            // INTEGER PRIMARY KEY AUTOINCREMENT , ... `url` VARCHAR )".
            String sql = "CREATE TABLE IF NOT EXISTS `" + tableName + "` (" + tableSchema + " )";
            db.execSQL(sql);
        }
    }
}
