package ru.pelraro.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.processing.Generated;
import ru.pelraro.data.dao.PhoneDao;
import ru.pelraro.data.dao.PhoneDao_Impl;
import ru.pelraro.data.dao.RoomContactDao;
import ru.pelraro.data.dao.RoomContactDao_Impl;
import ru.pelraro.data.dao.SocialDao;
import ru.pelraro.data.dao.SocialDao_Impl;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactsRoomDb_Impl extends ContactsRoomDb {
  private volatile PhoneDao _phoneDao;

  private volatile SocialDao _socialDao;

  private volatile RoomContactDao _roomContactDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ContactEntity` (`id` INTEGER NOT NULL, `email` TEXT NOT NULL, `emailWords` TEXT, `name` TEXT, `lastName` TEXT, `nameWords` TEXT, `nick` TEXT, `priority` INTEGER NOT NULL, `avatarUri` TEXT, `account` TEXT NOT NULL, `gender` TEXT, `company` TEXT, `jobTitle` TEXT, `boss` TEXT, `address` TEXT, `comment` TEXT, `birthday` TEXT, `labels` TEXT, `serverId` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_phone` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `phone_number` TEXT NOT NULL, `contact` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `socials_table_name` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `social_type` TEXT NOT NULL, `social_account` TEXT, `social_display_name` TEXT, `social_contact` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '81240c476d12b83e6ccb74da95c8d9e3')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ContactEntity`");
        db.execSQL("DROP TABLE IF EXISTS `contact_phone`");
        db.execSQL("DROP TABLE IF EXISTS `socials_table_name`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsContactEntity = new HashMap<String, TableInfo.Column>(19);
        _columnsContactEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("emailWords", new TableInfo.Column("emailWords", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("nameWords", new TableInfo.Column("nameWords", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("nick", new TableInfo.Column("nick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("avatarUri", new TableInfo.Column("avatarUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("account", new TableInfo.Column("account", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("jobTitle", new TableInfo.Column("jobTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("boss", new TableInfo.Column("boss", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactEntity.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactEntity = new TableInfo("ContactEntity", _columnsContactEntity, _foreignKeysContactEntity, _indicesContactEntity);
        final TableInfo _existingContactEntity = TableInfo.read(db, "ContactEntity");
        if (!_infoContactEntity.equals(_existingContactEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactEntity(ru.pelraro.data.entity.ContactEntity).\n"
                  + " Expected:\n" + _infoContactEntity + "\n"
                  + " Found:\n" + _existingContactEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsContactPhone = new HashMap<String, TableInfo.Column>(4);
        _columnsContactPhone.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactPhone.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactPhone.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactPhone.put("contact", new TableInfo.Column("contact", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactPhone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactPhone = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactPhone = new TableInfo("contact_phone", _columnsContactPhone, _foreignKeysContactPhone, _indicesContactPhone);
        final TableInfo _existingContactPhone = TableInfo.read(db, "contact_phone");
        if (!_infoContactPhone.equals(_existingContactPhone)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_phone(ru.pelraro.data.entity.PhoneEntity).\n"
                  + " Expected:\n" + _infoContactPhone + "\n"
                  + " Found:\n" + _existingContactPhone);
        }
        final HashMap<String, TableInfo.Column> _columnsSocialsTableName = new HashMap<String, TableInfo.Column>(5);
        _columnsSocialsTableName.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialsTableName.put("social_type", new TableInfo.Column("social_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialsTableName.put("social_account", new TableInfo.Column("social_account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialsTableName.put("social_display_name", new TableInfo.Column("social_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialsTableName.put("social_contact", new TableInfo.Column("social_contact", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSocialsTableName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSocialsTableName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSocialsTableName = new TableInfo("socials_table_name", _columnsSocialsTableName, _foreignKeysSocialsTableName, _indicesSocialsTableName);
        final TableInfo _existingSocialsTableName = TableInfo.read(db, "socials_table_name");
        if (!_infoSocialsTableName.equals(_existingSocialsTableName)) {
          return new RoomOpenHelper.ValidationResult(false, "socials_table_name(ru.pelraro.data.entity.SocialEntity).\n"
                  + " Expected:\n" + _infoSocialsTableName + "\n"
                  + " Found:\n" + _existingSocialsTableName);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "81240c476d12b83e6ccb74da95c8d9e3", "437a508516713d52c77ce523f4e8f53d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ContactEntity","contact_phone","socials_table_name");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ContactEntity`");
      _db.execSQL("DELETE FROM `contact_phone`");
      _db.execSQL("DELETE FROM `socials_table_name`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PhoneDao.class, PhoneDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SocialDao.class, SocialDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoomContactDao.class, RoomContactDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public PhoneDao getPhoneDao() {
    if (_phoneDao != null) {
      return _phoneDao;
    } else {
      synchronized(this) {
        if(_phoneDao == null) {
          _phoneDao = new PhoneDao_Impl(this);
        }
        return _phoneDao;
      }
    }
  }

  @Override
  public SocialDao getSocialDao() {
    if (_socialDao != null) {
      return _socialDao;
    } else {
      synchronized(this) {
        if(_socialDao == null) {
          _socialDao = new SocialDao_Impl(this);
        }
        return _socialDao;
      }
    }
  }

  @Override
  public RoomContactDao getContactDao() {
    if (_roomContactDao != null) {
      return _roomContactDao;
    } else {
      synchronized(this) {
        if(_roomContactDao == null) {
          _roomContactDao = new RoomContactDao_Impl(this);
        }
        return _roomContactDao;
      }
    }
  }
}
