/*
 * Moves the ad database from schema 4 to 5 by adding a nullable text column to ad_provider.
 * Existing rows get NULL in that column.
 */
package ru.pelraro.ads.model;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AdDatabase_AutoMigration_4_5_Impl extends Migration {
  public AdDatabase_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `ad_provider` ADD COLUMN `extras_rb_priced_event_type` TEXT DEFAULT NULL");
  }
}
