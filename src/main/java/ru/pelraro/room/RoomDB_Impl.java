/*
 * Implements the Room database for three tables, folders_grants, user_grants and imap_settings, by
 * building the open helper that creates, validates, opens and drops them. The delegate built in
 * createOpenHelper drives the database life cycle: it writes the schema on first creation, checks
 * each table's columns, keys and indices, and turns on foreign keys at every open so that
 * user_grants rows cascade with their folders_grants row. clearAllTables and the invalidation
 * tracker work on the same three tables. The three DAO getters each build their DAO lazily around
 * this instance.
 */
package ru.pelraro.room;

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

import ru.pelraro.data.cmd.imap.room.ImapSettingsDao;
import ru.pelraro.data.cmd.imap.room.ImapSettingsDao_Impl;
import ru.pelraro.glasha.data.dao.FolderGrantsDao;
import ru.pelraro.glasha.data.dao.FolderGrantsDao_Impl;
import ru.pelraro.glasha.data.dao.UserGrantsDao;
import ru.pelraro.glasha.data.dao.UserGrantsDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDB_Impl extends RoomDB {
  // Each DAO field is volatile so that the unlocked first read in its getter sees a fully built
  // DAO published by another thread; it stays null until its getter first runs.
  private volatile UserGrantsDao userGrantsDao;

  private volatile FolderGrantsDao folderGrantsDao;

  private volatile ImapSettingsDao imapSettingsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The open helper calls createAllTables on an empty file, onValidateSchema after creation or
    // migration, and onOpen at every open. The first string passed after the delegate is the same
    // one createAllTables stores in room_master_table, and RoomOpenHelper compares the two when an
    // existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS turns each statement into a no-op for a table or index already present.
        // account may be NULL, and SQLite treats NULLs as distinct in a unique index, so rows with
        // a NULL account never clash on the index below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folders_grants` (`id` INTEGER NOT NULL, `owner_email` TEXT NOT NULL, `account` TEXT, `grants` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_folders_grants_account_owner_email_id` ON `folders_grants` (`account`, `owner_email`, `id`)");
        // user_grants.id is both its primary key and a foreign key to folders_grants.id, so there
        // is at most one user_grants row per folders_grants row, and deleting the parent deletes
        // it, but only while foreign_keys is on, which onOpen sets.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_grants` (`id` INTEGER NOT NULL, `owner_email` TEXT NOT NULL, `system_folders` TEXT NOT NULL, `permissions` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `folders_grants`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_grants_id_owner_email` ON `user_grants` (`id`, `owner_email`)");
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows; domain gets a plain index,
        // so several rows may share a domain.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `imap_settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `provider_name` TEXT, `domain` TEXT, `source` INTEGER NOT NULL, `provider_info_str` TEXT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_imap_settings_domain` ON `imap_settings` (`domain`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e6ba7724bf5df9a86c8760346b80add')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the drops each registered callback is told of the destructive migration;
        // mCallbacks is null when none were registered, hence the check.
        _db.execSQL("DROP TABLE IF EXISTS `folders_grants`");
        _db.execSQL("DROP TABLE IF EXISTS `user_grants`");
        _db.execSQL("DROP TABLE IF EXISTS `imap_settings`");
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
        // mDatabase is set before the invalidation tracker is initialised on this connection.
        // SQLite keeps foreign key enforcement per connection, so it is turned on at every open
        // rather than once at creation.
        mDatabase = _db;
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

      // Nothing needs restoring once migrations finish.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is checked by building its expected TableInfo and comparing it with what
        // TableInfo.read finds in the file; the first table that differs ends validation with a
        // message naming the table and entity class and printing both layouts, so later tables go
        // unchecked. The fourth Column argument is the position in the primary key: 1 for id, 0
        // for every other column.
        final HashMap<String, TableInfo.Column> _columnsFoldersGrants = new HashMap<String, TableInfo.Column>(4);
        _columnsFoldersGrants.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersGrants.put("owner_email", new TableInfo.Column("owner_email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersGrants.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersGrants.put("grants", new TableInfo.Column("grants", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFoldersGrants = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFoldersGrants = new HashSet<TableInfo.Index>(1);
        _indicesFoldersGrants.add(new TableInfo.Index("index_folders_grants_account_owner_email_id", true, Arrays.asList("account", "owner_email", "id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoFoldersGrants = new TableInfo("folders_grants", _columnsFoldersGrants, _foreignKeysFoldersGrants, _indicesFoldersGrants);
        final TableInfo _existingFoldersGrants = TableInfo.read(_db, "folders_grants");
        if (!_infoFoldersGrants.equals(_existingFoldersGrants)) {
          return new RoomOpenHelper.ValidationResult(false, "folders_grants(ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto).\n"
                  + " Expected:\n" + _infoFoldersGrants + "\n"
                  + " Found:\n" + _existingFoldersGrants);
        }
        final HashMap<String, TableInfo.Column> _columnsUserGrants = new HashMap<String, TableInfo.Column>(4);
        _columnsUserGrants.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGrants.put("owner_email", new TableInfo.Column("owner_email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGrants.put("system_folders", new TableInfo.Column("system_folders", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGrants.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserGrants = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the on-delete action, the on-update action, then
        // child and parent columns, matching the CASCADE delete and NO ACTION update in
        // createAllTables; a file whose key lacks the cascade fails validation.
        _foreignKeysUserGrants.add(new TableInfo.ForeignKey("folders_grants", "CASCADE", "NO ACTION", Arrays.asList("id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesUserGrants = new HashSet<TableInfo.Index>(1);
        _indicesUserGrants.add(new TableInfo.Index("index_user_grants_id_owner_email", true, Arrays.asList("id", "owner_email"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoUserGrants = new TableInfo("user_grants", _columnsUserGrants, _foreignKeysUserGrants, _indicesUserGrants);
        final TableInfo _existingUserGrants = TableInfo.read(_db, "user_grants");
        if (!_infoUserGrants.equals(_existingUserGrants)) {
          return new RoomOpenHelper.ValidationResult(false, "user_grants(ru.pelraro.glasha.domain.models.db.UserGrantsDbDto).\n"
                  + " Expected:\n" + _infoUserGrants + "\n"
                  + " Found:\n" + _existingUserGrants);
        }
        final HashMap<String, TableInfo.Column> _columnsImapSettings = new HashMap<String, TableInfo.Column>(5);
        _columnsImapSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImapSettings.put("provider_name", new TableInfo.Column("provider_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImapSettings.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImapSettings.put("source", new TableInfo.Column("source", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImapSettings.put("provider_info_str", new TableInfo.Column("provider_info_str", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImapSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImapSettings = new HashSet<TableInfo.Index>(1);
        // false marks this index as not unique, matching the plain CREATE INDEX in
        // createAllTables; a mismatch in either direction fails validation.
        _indicesImapSettings.add(new TableInfo.Index("index_imap_settings_domain", false, Arrays.asList("domain"), Arrays.asList("ASC")));
        final TableInfo _infoImapSettings = new TableInfo("imap_settings", _columnsImapSettings, _foreignKeysImapSettings, _indicesImapSettings);
        final TableInfo _existingImapSettings = TableInfo.read(_db, "imap_settings");
        if (!_infoImapSettings.equals(_existingImapSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "imap_settings(ru.pelraro.data.cmd.imap.room.ImapSettingsDbDto).\n"
                  + " Expected:\n" + _infoImapSettings + "\n"
                  + " Found:\n" + _existingImapSettings);
        }
        // Reached only when all three tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8e6ba7724bf5df9a86c8760346b80add", "3611655d03032397e5187c008e0adb0f");
    // The helper opens the file named in the configuration; with the library's helpers a null name
    // gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried by the configuration chooses which SQLite implementation backs the
    // helper; the delegate reaches it only through the callback set in the builder.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty and the tracker watches just the
    // three real tables, notifying observers when writes touch them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "folders_grants","user_grants","imap_settings");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when called on the main thread, since the deletes, checkpoint and
    // VACUUM all block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring key checks to commit means the delete order cannot trip a constraint partway
      // through; all three tables end empty either way.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `folders_grants`");
      _db.execSQL("DELETE FROM `user_grants`");
      _db.execSQL("DELETE FROM `imap_settings`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in finally rolls back if any delete threw, because setTransactionSuccessful
      // was then never reached. The checkpoint and VACUUM still run afterwards; VACUUM is skipped
      // while a caller's outer transaction is open, as SQLite cannot vacuum inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that those converters were supplied when the database was built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FolderGrantsDao.class, (List) FolderGrantsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserGrantsDao.class, (List) UserGrantsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImapSettingsDao.class, ImapSettingsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist, so this set and the list from
    // getAutoMigrations are both empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Double-checked lazy creation: an existing DAO is returned without locking, and the recheck
  // under the lock ensures at most one UserGrantsDao_Impl is built per database instance even when
  // threads race.
  @Override
  public UserGrantsDao getUserGrantsDao() {
    if (userGrantsDao != null) {
      return userGrantsDao;
    } else {
      synchronized(this) {
        if(userGrantsDao == null) {
          userGrantsDao = new UserGrantsDao_Impl(this);
        }
        return userGrantsDao;
      }
    }
  }

  // Same locked lazy creation as getUserGrantsDao, giving at most one FolderGrantsDao_Impl per
  // database instance.
  @Override
  public FolderGrantsDao getFolderGrantsDao() {
    if (folderGrantsDao != null) {
      return folderGrantsDao;
    } else {
      synchronized(this) {
        if(folderGrantsDao == null) {
          folderGrantsDao = new FolderGrantsDao_Impl(this);
        }
        return folderGrantsDao;
      }
    }
  }

  // Same locked lazy creation again, giving at most one ImapSettingsDao_Impl per database
  // instance.
  @Override
  public ImapSettingsDao getImapSettingsDao() {
    if (imapSettingsDao != null) {
      return imapSettingsDao;
    } else {
      synchronized(this) {
        if(imapSettingsDao == null) {
          imapSettingsDao = new ImapSettingsDao_Impl(this);
        }
        return imapSettingsDao;
      }
    }
  }
}
