/*
 * Builds the Room plumbing for a three-table toggle store. createOpenHelper wraps a RoomOpenHelper
 * delegate, which creates, drops, validates and opens the schema, in a helper made by the
 * configured SQLite factory. The invalidation tracker watches the same three tables the delegate
 * creates, and clearAllTables empties them together. Each DAO accessor lazily builds one
 * implementation bound to this database and caches it, so all callers share it. Room calls
 * createOpenHelper and createInvalidationTracker while it initialises, and the delegate's onOpen
 * later stores the opened database and starts tracking.
 */
package com.vk.toggle.internal.storage.database;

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

import com.vk.toggle.internal.storage.database.toggle.app.AppToggleValueDao;
import com.vk.toggle.internal.storage.database.toggle.app.AppToggleValueDao_Impl;
import com.vk.toggle.internal.storage.database.toggle.meta.MetaToggleDao;
import com.vk.toggle.internal.storage.database.toggle.meta.MetaToggleDao_Impl;
import com.vk.toggle.internal.storage.database.toggle.user.UserToggleValueDao;
import com.vk.toggle.internal.storage.database.toggle.user.UserToggleValueDao_Impl;

/**
 * Room implementation of FeatureDatabase (schema version 1: `app_values`, `user_values` and
 * `meta_values`), written in the form Room 2.6.1 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FeatureDatabase_Impl extends FeatureDatabase {
  // The cached DAOs are volatile so that the unsynchronized first read in each accessor sees a
  // fully built object published by another thread.
  private volatile MetaToggleDao _metaToggleDao;

  private volatile UserToggleValueDao _userToggleValueDao;

  private volatile AppToggleValueDao _appToggleValueDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The two trailing strings are the identity hash, which
    // createAllTables writes to room_master_table, and a legacy hash. On open, RoomOpenHelper
    // compares the stored hash with them and throws when neither matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `id` is an INTEGER PRIMARY KEY, which SQLite treats as an alias of the rowid, so
        // inserting NULL for it yields a fresh rowid instead of failing NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_values` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, `storage_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_values` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, `storage_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meta_values` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, `storage_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps a single fixed-id row, and INSERT OR REPLACE overwrites that row
        // when createAllTables runs again after a destructive drop.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3c1e07d52b94f6e8d0f1b2c3a4d5e6f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped, and RoomOpenHelper runs createAllTables right
        // after this on a destructive fallback.
        _db.execSQL("DROP TABLE IF EXISTS `app_values`");
        _db.execSQL("DROP TABLE IF EXISTS `user_values`");
        _db.execSQL("DROP TABLE IF EXISTS `meta_values`");
        // mCallbacks is null when the builder added none. Otherwise each callback hears of the
        // destructive migration once the drops are done.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // This runs after createAllTables on a fresh file, so callbacks see the empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is initialised on it, and user callbacks run
        // last, once tracking is set up.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Any Room FTS content-sync triggers are dropped before migrations run, although no FTS
        // table is declared here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // This is the expected shape of each table: `id` is the only primary-key column (position
        // 1), all four columns are NOT NULL with no default, and there are no foreign keys or
        // indices. TableInfo.read reads the live table, and an extra column or a changed type or
        // nullability makes equals fail.
        final HashMap<String, TableInfo.Column> _columnsAppValues = new HashMap<String, TableInfo.Column>(4);
        _columnsAppValues.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppValues.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppValues.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppValues.put("storage_name", new TableInfo.Column("storage_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppValues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppValues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppValues = new TableInfo("app_values", _columnsAppValues, _foreignKeysAppValues, _indicesAppValues);
        final TableInfo _existingAppValues = TableInfo.read(_db, "app_values");
        // The first mismatching table ends validation with false and an expected-versus-found
        // message. RoomOpenHelper then throws instead of opening the database.
        if (!_infoAppValues.equals(_existingAppValues)) {
          return new RoomOpenHelper.ValidationResult(false, "app_values(com.vk.toggle.internal.storage.database.toggle.app.AppToggleValueEntity).\n"
                  + " Expected:\n" + _infoAppValues + "\n"
                  + " Found:\n" + _existingAppValues);
        }
        final HashMap<String, TableInfo.Column> _columnsUserValues = new HashMap<String, TableInfo.Column>(4);
        _columnsUserValues.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserValues.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserValues.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserValues.put("storage_name", new TableInfo.Column("storage_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserValues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserValues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserValues = new TableInfo("user_values", _columnsUserValues, _foreignKeysUserValues, _indicesUserValues);
        final TableInfo _existingUserValues = TableInfo.read(_db, "user_values");
        if (!_infoUserValues.equals(_existingUserValues)) {
          return new RoomOpenHelper.ValidationResult(false, "user_values(com.vk.toggle.internal.storage.database.toggle.user.UserToggleValueEntity).\n"
                  + " Expected:\n" + _infoUserValues + "\n"
                  + " Found:\n" + _existingUserValues);
        }
        final HashMap<String, TableInfo.Column> _columnsMetaValues = new HashMap<String, TableInfo.Column>(4);
        _columnsMetaValues.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetaValues.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetaValues.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetaValues.put("storage_name", new TableInfo.Column("storage_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetaValues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetaValues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetaValues = new TableInfo("meta_values", _columnsMetaValues, _foreignKeysMetaValues, _indicesMetaValues);
        final TableInfo _existingMetaValues = TableInfo.read(_db, "meta_values");
        if (!_infoMetaValues.equals(_existingMetaValues)) {
          return new RoomOpenHelper.ValidationResult(false, "meta_values(com.vk.toggle.internal.storage.database.toggle.meta.MetaToggleEntity).\n"
                  + " Expected:\n" + _infoMetaValues + "\n"
                  + " Found:\n" + _existingMetaValues);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3c1e07d52b94f6e8d0f1b2c3a4d5e6f", "4e2b9d1c7a0f3e5d8b6c2a1f0e9d7c3b");
    // The database name comes from the Room builder, and the helper factory decides which SQLite
    // implementation opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow-table or view mappings, so observers can watch only the three listed
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_values","user_values","meta_values");
  }

  @Override
  public void clearAllTables() {
    // This call is rejected on the main thread. The three deletes share one transaction, so either
    // all three tables are emptied or none is.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `app_values`");
      _db.execSQL("DELETE FROM `user_values`");
      _db.execSQL("DELETE FROM `meta_values`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run in finally even if a delete failed: a FULL WAL checkpoint, then VACUUM to
      // shrink the file. SQLite refuses VACUUM inside a transaction, so when the caller holds an
      // outer transaction, endTransaction leaves it open and the vacuum is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface maps to the converter classes its implementation needs, and all three
    // lists are empty because every column is plain INTEGER or TEXT.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MetaToggleDao.class, MetaToggleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserToggleValueDao.class, UserToggleValueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppToggleValueDao.class, AppToggleValueDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs and no auto-migrations for this version-1 schema.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public MetaToggleDao metaToggleDao() {
    // Double-checked locking: the volatile read serves the common case. The second null check
    // under the lock on this stops two threads that both saw null from building two DAOs, each
    // with its own prepared statements.
    if (_metaToggleDao != null) {
      return _metaToggleDao;
    } else {
      synchronized(this) {
        if(_metaToggleDao == null) {
          _metaToggleDao = new MetaToggleDao_Impl(this);
        }
        return _metaToggleDao;
      }
    }
  }

  @Override
  public UserToggleValueDao userToggleValueDao() {
    // Same lazy, lock-guarded creation as the meta DAO.
    if (_userToggleValueDao != null) {
      return _userToggleValueDao;
    } else {
      synchronized(this) {
        if(_userToggleValueDao == null) {
          _userToggleValueDao = new UserToggleValueDao_Impl(this);
        }
        return _userToggleValueDao;
      }
    }
  }

  @Override
  public AppToggleValueDao appToggleValueDao() {
    if (_appToggleValueDao != null) {
      return _appToggleValueDao;
    } else {
      synchronized(this) {
        if(_appToggleValueDao == null) {
          _appToggleValueDao = new AppToggleValueDao_Impl(this);
        }
        return _appToggleValueDao;
      }
    }
  }
}
