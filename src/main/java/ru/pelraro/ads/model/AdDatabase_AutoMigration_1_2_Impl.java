/*
 * Moves the ad database from schema 1 to 2. It adds the tracking_url table, rebuilds ad_statistic
 * so that it gains foreign keys to ad_banner and ad_provider that cascade on delete, and then runs
 * the From1To2 hook.
 */
package ru.pelraro.ads.model;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AdDatabase_AutoMigration_1_2_Impl extends Migration {
  private final AutoMigrationSpec callback;

  public AdDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
    this.callback = new AdDatabase.From1To2();
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("CREATE TABLE IF NOT EXISTS `tracking_url` (`url` TEXT NOT NULL, `attempts` INTEGER NOT NULL, PRIMARY KEY(`url`))");
    // SQLite cannot add foreign keys to an existing table. The migration therefore creates a new
    // table, copies every row into it, drops the old table and renames the new one into its place.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_ad_statistic` (`url` TEXT NOT NULL, `type` TEXT NOT NULL, `banner_id` INTEGER, `extras_id` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`banner_id`) REFERENCES `ad_banner`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`extras_id`) REFERENCES `ad_provider`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    database.execSQL("INSERT INTO `_new_ad_statistic` (`url`,`type`,`banner_id`,`extras_id`,`id`) SELECT `url`,`type`,`banner_id`,`extras_id`,`id` FROM `ad_statistic`");
    database.execSQL("DROP TABLE `ad_statistic`");
    database.execSQL("ALTER TABLE `_new_ad_statistic` RENAME TO `ad_statistic`");
    // Checks the copied rows against the new foreign keys. A row that points at a missing banner
    // or provider makes the migration throw.
    DBUtil.foreignKeyCheck(database, "ad_statistic");
    // The spec's post-migration hook runs last, after the table swap and the key check.
    callback.onPostMigrate(database);
  }
}
