/*
 * Resets advertising storage. It creates advertising_location and empties five advertising tables.
 * It then drops and recreates advertising_settings, advertising_content and interstitial with new
 * columns, and indexes location in the last two. All stored advertising rows are lost. Each step
 * calls execSQL directly, so a failing statement throws out of migrate and the closing log line is
 * skipped.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From187To188 implements Migration {

	private static final Log log = Log.getLog("From187To188");

	@Override
	public void migrate(SQLiteDatabase db) {
		log.v("start");
		createAdvertisingLocationTable(db);
		clearAdvertisingTables(db);
		recreateAdvertisingSettings(db);
		recreateAdvertisingContent(db);
		recreateInterstitial(db);
		log.v("success end");
	}

	/**
	 * IF NOT EXISTS leaves an existing table and its rows alone; type is the only column that must
	 * be non-null.
	 */
	private void createAdvertisingLocationTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_location` ("
				+ "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `filter` VARCHAR, `exclude` VARCHAR, "
				+ "`type` VARCHAR NOT NULL "
				+ ")");
	}

	/**
	 * Only rows are deleted here; the tables and their columns remain.
	 */
	private void clearAdvertisingTables(SQLiteDatabase db) {
		db.execSQL("DELETE FROM `ads_mail_category`");
		db.execSQL("DELETE FROM `advertising_settings`");
		db.execSQL("DELETE FROM `advertising_banner_stat`");
		db.execSQL("DELETE FROM `advertising_banners`");
		db.execSQL("DELETE FROM `advertising_whitelist_entity`");
	}

	private void recreateAdvertisingContent(SQLiteDatabase db) {
		// A plain DROP TABLE without IF EXISTS throws if the table is absent, which stops the
		// migration.
		db.execSQL("DROP TABLE `advertising_content`");
		db.execSQL("CREATE TABLE `advertising_content` ("
				+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `settings` BIGINT, "
				+ "`frequency` INTEGER, `location` BIGINT, `sender_regex` VARCHAR "
				+ ")");
		// The index speeds up queries that filter advertising content by location.
		db.execSQL("CREATE INDEX `banners_content_location_index` ON `advertising_content` ( `location` )");
	}

	private void recreateAdvertisingSettings(SQLiteDatabase db) {
		db.execSQL("DROP TABLE `advertising_settings`");
		db.execSQL("CREATE TABLE `advertising_settings` ("
				+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT, `first` INTEGER, `interval` INTEGER, "
				+ "`bold_title` SMALLINT, `min_letters_for_injection` INTEGER, `allowed_folders` VARCHAR, "
				+ "`close_duration` BIGINT, `prefetch_before` INTEGER, `reload_enabled` SMALLINT, "
				+ "`last_refresh` BIGINT, `content` BIGINT"
				+ ")");
	}

	private void recreateInterstitial(SQLiteDatabase db) {
		// Same pattern as above: the drop throws if interstitial does not exist, and the new table
		// gets its own index on location.
		db.execSQL("DROP TABLE `interstitial`");
		db.execSQL("CREATE TABLE `interstitial` ("
				+ "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `timeout` BIGINT , `location` BIGINT"
				+ ")");
		db.execSQL("CREATE INDEX `interstitial_location_index` ON `interstitial` ( `location` )");
	}

}
