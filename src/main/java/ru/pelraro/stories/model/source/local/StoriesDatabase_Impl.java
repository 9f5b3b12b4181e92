/*
 * Defines Room's view of StoriesDatabase. Its open helper creates, checks and, on destructive
 * migration, drops the `story` and `story_part` tables. The invalidation tracker watches both
 * tables. clearAllTables empties them. The two DAOs are built lazily and then shared. On open,
 * Room first validates the schema through onValidateSchema and then runs onOpen. The DAOs must be
 * used only through this database object, since each one runs its statements against it.
 */
package ru.pelraro.stories.model.source.local;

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

import ru.pelraro.stories.model.source.local.dao.StoryDao;
import ru.pelraro.stories.model.source.local.dao.StoryDao_Impl;
import ru.pelraro.stories.model.source.local.dao.StoryPartDao;
import ru.pelraro.stories.model.source.local.dao.StoryPartDao_Impl;

/**
 * Room implementation of StoriesDatabase (schema version 1: `story` and `story_part`), written
 * in the form Room 2.6.1 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StoriesDatabase_Impl extends StoriesDatabase {
  // Volatile so that a DAO created under the lock in getStoryDao is seen fully built by threads
  // that read it without locking.
  private volatile StoryDao storyDao;

  private volatile StoryPartDao storyPartDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) fixes the schema version at 1. The two hash strings passed after the delegate
    // are the identity hash and its legacy form, which RoomOpenHelper compares with what
    // room_master_table holds.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // story rows are keyed by id; dateViewed is the only nullable column, so an unviewed story
        // keeps NULL there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `story` (`id` TEXT NOT NULL, `dateCreated` INTEGER NOT NULL, `dateViewed` INTEGER, `thumbnailUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // story_id is a plain column with no foreign key or index, so removing a story row leaves
        // its rows in story_part. The four action_ columns are nullable, so a part can be stored
        // without them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `story_part` (`part_number` INTEGER NOT NULL, `isViewed` INTEGER NOT NULL, `imageUrl` TEXT NOT NULL, `title` TEXT, `text` TEXT, `story_id` TEXT NOT NULL, `id` TEXT NOT NULL, `action_text` TEXT, `action_deeplink` TEXT, `action_btnColor` TEXT, `action_textColor` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash in the single master row. On each later open RoomOpenHelper
        // checks this stored value against the first hash given to it, so the literal here and
        // that argument must change together with any schema change.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1f3f0c6c2f4d0e9a7e1b2c3d4e5f60')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room falls back to a destructive migration; the tables are dropped before
        // registered callbacks hear of it.
        _db.execSQL("DROP TABLE IF EXISTS `story`");
        _db.execSQL("DROP TABLE IF EXISTS `story_part`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Called only when the database file is first created, after createAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before the callbacks run, so a
        // callback that queries in onOpen finds them ready.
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
        // Clears any FTS content-sync triggers before migrations; the tables created here define
        // none.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file. Column arguments are name, type, not-null flag, primary-key position (1
      // only for id), and default value.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStory = new HashMap<String, TableInfo.Column>(4);
        _columnsStory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStory.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStory.put("dateViewed", new TableInfo.Column("dateViewed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStory.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStory = new TableInfo("story", _columnsStory, _foreignKeysStory, _indicesStory);
        final TableInfo _existingStory = TableInfo.read(_db, "story");
        // Any difference fails validation. For example, a file whose dateViewed column were NOT
        // NULL would return false with both descriptions, and Room would refuse to open it.
        // `story_part` is checked only if `story` passes.
        if (!_infoStory.equals(_existingStory)) {
          return new RoomOpenHelper.ValidationResult(false, "story(ru.pelraro.stories.model.entity.StoryEntity).\n"
                  + " Expected:\n" + _infoStory + "\n"
                  + " Found:\n" + _existingStory);
        }
        // Eleven columns, matching the CREATE statement for story_part one for one; id is again
        // the only primary-key column.
        final HashMap<String, TableInfo.Column> _columnsStoryPart = new HashMap<String, TableInfo.Column>(11);
        _columnsStoryPart.put("part_number", new TableInfo.Column("part_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryPart.put("isViewed", new TableInfo.Column("isViewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryPart.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryPart.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryPart.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryPart.put("story_id", new TableInfo.Column("story_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryPart.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryPart.put("action_text", new TableInfo.Column("action_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryPart.put("action_deeplink", new TableInfo.Column("action_deeplink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryPart.put("action_btnColor", new TableInfo.Column("action_btnColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStoryPart.put("action_textColor", new TableInfo.Column("action_textColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryPart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryPart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryPart = new TableInfo("story_part", _columnsStoryPart, _foreignKeysStoryPart, _indicesStoryPart);
        final TableInfo _existingStoryPart = TableInfo.read(_db, "story_part");
        if (!_infoStoryPart.equals(_existingStoryPart)) {
          return new RoomOpenHelper.ValidationResult(false, "story_part(ru.pelraro.stories.model.entity.StoryPartEntity).\n"
                  + " Expected:\n" + _infoStoryPart + "\n"
                  + " Found:\n" + _existingStoryPart);
        }
        // Both tables match, so the open continues.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1f3f0c6c2f4d0e9a7e1b2c3d4e5f60", "9c8d7e6f5a4b3c2d1e0f9a8b7c6d5e4f");
    // configuration.name names the file; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so the SQLite layer can be replaced
    // there without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, observers are notified only by changes to these two tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "story","story_part");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `story`");
      _db.execSQL("DELETE FROM `story_part`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint and VACUUM run after the transaction has ended. VACUUM is skipped while
      // an outer transaction is still open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO reports its converters; both report an empty list here.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StoryDao.class, StoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StoryPartDao.class, StoryPartDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs exist, so the set is returned empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Version 1 has no auto-migrations.
    return Arrays.asList();
  }

  @Override
  public StoryDao getStoryDao() {
    // Double-checked creation: the fast path skips locking once the DAO exists. The second null
    // check inside the lock stops two threads from each building one.
    if (storyDao != null) {
      return storyDao;
    } else {
      synchronized(this) {
        if(storyDao == null) {
          storyDao = new StoryDao_Impl(this);
        }
        return storyDao;
      }
    }
  }

  @Override
  public StoryPartDao getStoryPartDao() {
    // Same lazy, locked creation as getStoryDao, for the part DAO.
    if (storyPartDao != null) {
      return storyPartDao;
    } else {
      synchronized(this) {
        if(storyPartDao == null) {
          storyPartDao = new StoryPartDao_Impl(this);
        }
        return storyPartDao;
      }
    }
  }
}
