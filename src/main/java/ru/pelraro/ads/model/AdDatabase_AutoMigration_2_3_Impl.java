/*
 * Moves the ad database from schema 2 to 3 by adding a nullable text column to ad_provider.
 * Existing rows get NULL in that column.
 */
package ru.pelraro.ads.model;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AdDatabase_AutoMigration_2_3_Impl extends Migration {
  public AdDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `ad_provider` ADD COLUMN `extras_rb_image_extra_url` TEXT DEFAULT NULL");
  }
}
