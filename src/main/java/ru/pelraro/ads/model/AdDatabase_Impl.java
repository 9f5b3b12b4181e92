/*
 * Builds the SQLite open helper for the ad database and hands out its DAOs. When the database is
 * first created, RoomOpenHelper calls createAllTables, which runs CREATE_TABLES and stores
 * IDENTITY_HASH. After migrations it calls onValidateSchema, which compares every table read from
 * the file with its expected shape and rejects the file at the first difference. TABLE_NAMES
 * drives dropping, clearing and change tracking, so a new table must be added there as well as to
 * CREATE_TABLES and to the expected list in onValidateSchema.
 */
package ru.pelraro.ads.model;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.ads.model.source.local.dao.AdBannerDao;
import ru.pelraro.ads.model.source.local.dao.AdBannerDao_Impl;
import ru.pelraro.ads.model.source.local.dao.AdConfigDao;
import ru.pelraro.ads.model.source.local.dao.AdConfigDao_Impl;
import ru.pelraro.ads.model.source.local.dao.AdProviderDao;
import ru.pelraro.ads.model.source.local.dao.AdProviderDao_Impl;
import ru.pelraro.ads.model.source.local.dao.AdStatisticDao;
import ru.pelraro.ads.model.source.local.dao.AdStatisticDao_Impl;
import ru.pelraro.ads.model.source.local.dao.AdTrackingDao;
import ru.pelraro.ads.model.source.local.dao.AdTrackingDao_Impl;

/**
 * Room implementation of AdDatabase (schema version 6), written in the form Room generates. The
 * tables are the ones the DAOs and the 1 to 6 auto-migrations use: ad_config, ad_banner (rows of a
 * config), ad_provider (rows of a banner), ad_statistic and tracking_url. Deleting a config removes
 * its banners, and with them their providers and statistics, through ON DELETE CASCADE.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdDatabase_Impl extends AdDatabase {
  // Stored in room_master_table when the tables are created and passed to RoomOpenHelper, which
  // compares it with the stored value on each open. A file whose stored hash matches neither this
  // value nor the second hash passed to the helper fails to open with an error, instead of being
  // read with a different schema.
  private static final String IDENTITY_HASH = "3f2a6c1e9b7d4058a1c6e2f4b8d09a17";

  // Each table's columns, NOT NULL and DEFAULT clauses and foreign keys must agree with its
  // expected rows in onValidateSchema. For example, ad_provider.preload is INTEGER NOT NULL
  // DEFAULT 0 here and is expected as {"preload", "INTEGER", "1", "0", "0"} there.
  private static final String[] CREATE_TABLES = {
      "CREATE TABLE IF NOT EXISTS `ad_config` (`segment` TEXT NOT NULL, `version` TEXT, `ttl` INTEGER NOT NULL, `date_created` INTEGER NOT NULL, `preload_enabled` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `ad_banner` (`config_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folder_position` INTEGER, `folder_excludeFolders` TEXT, `folder_filterFolders` TEXT, `folder_closedTime` INTEGER, `folder_min_letters_for_injection` INTEGER, `folder_close_duration` INTEGER, `folder_prefetch_before` INTEGER, `folder_foreground_reload_enabled` INTEGER, `message_type` TEXT, `message_whitelist` TEXT, `message_senderRegex` TEXT, `message_frequency` INTEGER, `interstitial_timeout` INTEGER, `interstitial_type` TEXT, FOREIGN KEY(`config_id`) REFERENCES `ad_config`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
      "CREATE TABLE IF NOT EXISTS `ad_provider` (`provider` TEXT NOT NULL, `placement_id` TEXT NOT NULL, `timeout` INTEGER NOT NULL, `preload` INTEGER NOT NULL DEFAULT 0, `heavy` INTEGER NOT NULL DEFAULT 0, `autonomous` INTEGER NOT NULL DEFAULT 1, `my_target_payload` TEXT, `my_target_data` TEXT, `fb_bid` TEXT, `prebid_id` TEXT, `banner_id` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `extras_banner_id` INTEGER, `extras_tracking_link` TEXT, `extras_type` TEXT, `extras_adChoices` TEXT, `extras_parallax_image_url` TEXT, `extras_parallax_image_width` INTEGER, `extras_parallax_image_height` INTEGER, `extras_parallax_places` INTEGER, `extras_parallax_compact_places` INTEGER, `extras_parallax_age_restrictions` TEXT DEFAULT NULL, `extras_rb_mediation` TEXT, `extras_rb_title` TEXT, `extras_rb_description` TEXT, `extras_rb_icon_url` TEXT, `extras_rb_image_url` TEXT, `extras_rb_image_extra_url` TEXT DEFAULT NULL, `extras_rb_rating` TEXT, `extras_rb_deep_link` TEXT, `extras_rb_call_to_action` TEXT, `extras_rb_extern_id` TEXT, `extras_rb_disclaimer` TEXT, `extras_rb_age_restrictions` TEXT, `extras_rb_priced_event_type` TEXT DEFAULT NULL, FOREIGN KEY(`banner_id`) REFERENCES `ad_banner`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
      "CREATE TABLE IF NOT EXISTS `ad_statistic` (`url` TEXT NOT NULL, `type` TEXT NOT NULL, `banner_id` INTEGER, `extras_id` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`banner_id`) REFERENCES `ad_banner`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`extras_id`) REFERENCES `ad_provider`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
      "CREATE TABLE IF NOT EXISTS `tracking_url` (`url` TEXT NOT NULL, `attempts` INTEGER NOT NULL, PRIMARY KEY(`url`))",
  };

  // Used to drop, clear and track the tables. A table left out of this list would survive
  // dropAllTables and clearAllTables, and writes to it would not reach observers.
  private static final String[] TABLE_NAMES = {"ad_config", "ad_banner", "ad_provider", "ad_statistic", "tracking_url"};

  // Volatile so that the unlocked null check in each getter sees a DAO only after it has been
  // fully constructed. Each field is written once, under the database lock.
  private volatile AdConfigDao _adConfigDao;

  private volatile AdBannerDao _adBannerDao;

  private volatile AdProviderDao _adProviderDao;

  private volatile AdStatisticDao _adStatisticDao;

  private volatile AdTrackingDao _adTrackingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 6 is the schema version at which this helper creates new databases and to which it
    // migrates older ones.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        for (String _sql : CREATE_TABLES) {
          _db.execSQL(_sql);
        }
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash in the row that the identity check reads on later opens. OR
        // REPLACE overwrites any row already there.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for a destructive migration: every table in TABLE_NAMES is dropped, and then each
        // registered callback is told through onDestructiveMigration.
        for (String _table : TABLE_NAMES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        // mCallbacks is null when no callbacks were registered, so each callback loop checks for
        // it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // The tables declare foreign keys, so their cascades must be switched on per connection.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.foreignKeyCheck(_db, null);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape of each table, column by column, matching CREATE_TABLES.
        final TableInfo[] _expected = {
            table("ad_config", new String[][] {
                {"segment", "TEXT", "1", "0", null}, {"version", "TEXT", "0", "0", null},
                {"ttl", "INTEGER", "1", "0", null}, {"date_created", "INTEGER", "1", "0", null},
                {"preload_enabled", "INTEGER", "1", "0", null}, {"id", "INTEGER", "1", "1", null}},
                new String[0][]),
            table("ad_banner", new String[][] {
                {"config_id", "INTEGER", "1", "0", null}, {"id", "INTEGER", "1", "1", null},
                {"folder_position", "INTEGER", "0", "0", null}, {"folder_excludeFolders", "TEXT", "0", "0", null},
                {"folder_filterFolders", "TEXT", "0", "0", null}, {"folder_closedTime", "INTEGER", "0", "0", null},
                {"folder_min_letters_for_injection", "INTEGER", "0", "0", null}, {"folder_close_duration", "INTEGER", "0", "0", null},
                {"folder_prefetch_before", "INTEGER", "0", "0", null}, {"folder_foreground_reload_enabled", "INTEGER", "0", "0", null},
                {"message_type", "TEXT", "0", "0", null}, {"message_whitelist", "TEXT", "0", "0", null},
                {"message_senderRegex", "TEXT", "0", "0", null}, {"message_frequency", "INTEGER", "0", "0", null},
                {"interstitial_timeout", "INTEGER", "0", "0", null}, {"interstitial_type", "TEXT", "0", "0", null}},
                new String[][] {{"ad_config", "config_id"}}),
            table("ad_provider", new String[][] {
                {"provider", "TEXT", "1", "0", null}, {"placement_id", "TEXT", "1", "0", null},
                {"timeout", "INTEGER", "1", "0", null}, {"preload", "INTEGER", "1", "0", "0"},
                {"heavy", "INTEGER", "1", "0", "0"}, {"autonomous", "INTEGER", "1", "0", "1"},
                {"my_target_payload", "TEXT", "0", "0", null}, {"my_target_data", "TEXT", "0", "0", null},
                {"fb_bid", "TEXT", "0", "0", null}, {"prebid_id", "TEXT", "0", "0", null},
                {"banner_id", "INTEGER", "0", "0", null}, {"id", "INTEGER", "1", "1", null},
                {"extras_banner_id", "INTEGER", "0", "0", null}, {"extras_tracking_link", "TEXT", "0", "0", null},
                {"extras_type", "TEXT", "0", "0", null}, {"extras_adChoices", "TEXT", "0", "0", null},
                {"extras_parallax_image_url", "TEXT", "0", "0", null}, {"extras_parallax_image_width", "INTEGER", "0", "0", null},
                {"extras_parallax_image_height", "INTEGER", "0", "0", null}, {"extras_parallax_places", "INTEGER", "0", "0", null},
                {"extras_parallax_compact_places", "INTEGER", "0", "0", null}, {"extras_parallax_age_restrictions", "TEXT", "0", "0", "NULL"},
                {"extras_rb_mediation", "TEXT", "0", "0", null}, {"extras_rb_title", "TEXT", "0", "0", null},
                {"extras_rb_description", "TEXT", "0", "0", null}, {"extras_rb_icon_url", "TEXT", "0", "0", null},
                {"extras_rb_image_url", "TEXT", "0", "0", null}, {"extras_rb_image_extra_url", "TEXT", "0", "0", "NULL"},
                {"extras_rb_rating", "TEXT", "0", "0", null}, {"extras_rb_deep_link", "TEXT", "0", "0", null},
                {"extras_rb_call_to_action", "TEXT", "0", "0", null}, {"extras_rb_extern_id", "TEXT", "0", "0", null},
                {"extras_rb_disclaimer", "TEXT", "0", "0", null}, {"extras_rb_age_restrictions", "TEXT", "0", "0", null},
                {"extras_rb_priced_event_type", "TEXT", "0", "0", "NULL"}},
                new String[][] {{"ad_banner", "banner_id"}}),
            table("ad_statistic", new String[][] {
                {"url", "TEXT", "1", "0", null}, {"type", "TEXT", "1", "0", null},
                {"banner_id", "INTEGER", "0", "0", null}, {"extras_id", "INTEGER", "0", "0", null},
                {"id", "INTEGER", "1", "1", null}},
                new String[][] {{"ad_banner", "banner_id"}, {"ad_provider", "extras_id"}}),
            table("tracking_url", new String[][] {
                {"url", "TEXT", "1", "1", null}, {"attempts", "INTEGER", "1", "0", null}},
                new String[0][]),
        };
        // Checks the tables in the order listed and stops at the first one whose columns, foreign
        // keys or indices differ from what the file holds, putting both shapes in the message. A
        // table missing from the file also counts as a difference, because the shape read for it
        // has no columns.
        for (TableInfo _info : _expected) {
          final TableInfo _existing = TableInfo.read(_db, _info.name);
          if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, _info.name + ".\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
          }
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, "b1e07c4d2a9f6835e4d7a0c3f91b5e26");
    // The file name comes from the database configuration; with a null name,
    // SupportSQLiteOpenHelper opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper implementation comes from the factory set on the configuration, so whoever builds
    // the database chooses the SQLite backend.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Builds the expected TableInfo from {name, type, notNull, primaryKeyPosition, defaultValue}
   * rows and {referenced table, column} foreign keys, each referencing `id` with ON DELETE CASCADE.
   */
  private static TableInfo table(String name, String[][] columns, String[][] foreignKeys) {
    // Worked row: {"id", "INTEGER", "1", "1", null} becomes a column that is NOT NULL, first in
    // the primary key and without a default. {"autonomous", "INTEGER", "1", "0", "1"} becomes NOT
    // NULL, outside the key and defaulting to 1. Any notNull text other than "1" means the column
    // is nullable.
    final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(columns.length);
    for (String[] _c : columns) {
      _columns.put(_c[0], new TableInfo.Column(_c[0], _c[1], "1".equals(_c[2]), Integer.parseInt(_c[3]), _c[4], TableInfo.CREATED_FROM_ENTITY));
    }
    final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(foreignKeys.length);
    for (String[] _fk : foreignKeys) {
      // Every foreign key is built with ON DELETE CASCADE and ON UPDATE NO ACTION, as the CREATE
      // statements declare. For example, {"ad_provider", "extras_id"} means extras_id references
      // ad_provider(id).
      _foreignKeys.add(new TableInfo.ForeignKey(_fk[0], "CASCADE", "NO ACTION", Arrays.asList(_fk[1]), Arrays.asList("id")));
    }
    // An empty index set is expected, matching CREATE_TABLES, which declares no indices.
    return new TableInfo(name, _columns, _foreignKeys, new HashSet<TableInfo.Index>(0));
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches only the tables in TABLE_NAMES
    // and notifies the observers of whichever one is written.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLE_NAMES);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database was built to allow main-thread queries, since
    // the deletes and VACUUM below can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Foreign keys are switched off while clearing, so the order of the deletes does not matter.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // From Lollipop on, defer_foreign_keys postpones the key checks to commit, when every table
      // is already empty, and SQLite turns the setting off again when the transaction ends.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      for (String _table : TABLE_NAMES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally commits only if every delete succeeded and otherwise
      // rolls all of them back; this happens before foreign keys are switched back on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // The full checkpoint copies the write-ahead log into the main file, and VACUUM then
      // rebuilds the file without the freed pages. VACUUM is skipped while an outer transaction is
      // still open, since SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists, for each DAO interface, the type converter classes its implementation needs, so Room
    // can check that they were supplied; AdBannerDao_Impl needs none.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdConfigDao.class, AdConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdBannerDao.class, AdBannerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdProviderDao.class, AdProviderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdStatisticDao.class, AdStatisticDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdTrackingDao.class, AdTrackingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // None of the auto-migrations needs a spec object, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // One step for each version pair from 1→2 up to 5→6, so a database at any version from 1 to 5
    // can be upgraded step by step to version 6.
    return Arrays.asList(new AdDatabase_AutoMigration_1_2_Impl(), new AdDatabase_AutoMigration_2_3_Impl(),
        new AdDatabase_AutoMigration_3_4_Impl(), new AdDatabase_AutoMigration_4_5_Impl(),
        new AdDatabase_AutoMigration_5_6_Impl());
  }

  @Override
  public AdConfigDao getConfigDao() {
    // Double-checked creation. The unlocked check keeps later calls lock-free, and the second
    // check under the lock stops two racing threads from both creating a DAO. If threads A and B
    // both see null, A creates the DAO inside the lock, and B, entering after A, finds it set and
    // returns the same instance.
    if (_adConfigDao == null) {
      synchronized (this) {
        if (_adConfigDao == null) {
          _adConfigDao = new AdConfigDao_Impl(this);
        }
      }
    }
    return _adConfigDao;
  }

  @Override
  public AdBannerDao getBannerDao() {
    // The banner, provider, statistic and tracking DAOs follow the same one-instance pattern.
    if (_adBannerDao == null) {
      synchronized (this) {
        if (_adBannerDao == null) {
          _adBannerDao = new AdBannerDao_Impl(this);
        }
      }
    }
    return _adBannerDao;
  }

  @Override
  public AdProviderDao getProviderDao() {
    if (_adProviderDao == null) {
      synchronized (this) {
        if (_adProviderDao == null) {
          _adProviderDao = new AdProviderDao_Impl(this);
        }
      }
    }
    return _adProviderDao;
  }

  @Override
  public AdStatisticDao getStatisticDao() {
    if (_adStatisticDao == null) {
      synchronized (this) {
        if (_adStatisticDao == null) {
          _adStatisticDao = new AdStatisticDao_Impl(this);
        }
      }
    }
    return _adStatisticDao;
  }

  @Override
  public AdTrackingDao getTrackingDao() {
    if (_adTrackingDao == null) {
      synchronized (this) {
        if (_adTrackingDao == null) {
          _adTrackingDao = new AdTrackingDao_Impl(this);
        }
      }
    }
    return _adTrackingDao;
  }
}
