/*
 * Moves the ad database from schema 3 to 4 by adding a nullable text column to ad_provider.
 * Existing rows get NULL in that column.
 */
package ru.pelraro.ads.model;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AdDatabase_AutoMigration_3_4_Impl extends Migration {
  public AdDatabase_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `ad_provider` ADD COLUMN `extras_parallax_age_restrictions` TEXT DEFAULT NULL");
  }
}
