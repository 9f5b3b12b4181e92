/*
 * Moves the ad database from schema 5 to 6 by adding three non-null integer columns to
 * ad_provider.
 */
package ru.pelraro.ads.model;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AdDatabase_AutoMigration_5_6_Impl extends Migration {
  public AdDatabase_AutoMigration_5_6_Impl() {
    super(5, 6);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `ad_provider` ADD COLUMN `preload` INTEGER NOT NULL DEFAULT 0");
    database.execSQL("ALTER TABLE `ad_provider` ADD COLUMN `heavy` INTEGER NOT NULL DEFAULT 0");
    // Unlike the two columns before it, this one defaults to 1. Every existing row therefore gets
    // 1 here and 0 in preload and heavy.
    database.execSQL("ALTER TABLE `ad_provider` ADD COLUMN `autonomous` INTEGER NOT NULL DEFAULT 1");
  }
}
