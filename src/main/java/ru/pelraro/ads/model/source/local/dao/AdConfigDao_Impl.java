/*
 * Stores ad configuration rows in SQLite through Room and reads back the newest configuration as
 * one object tree. That tree holds the config, its banners, and each banner's providers and
 * statistics. insert and deleteAll each run one statement inside a transaction on Room's coroutine
 * executor. getLatestConfig reads the newest ad_config row and then loads child rows in stages:
 * banners by config id, then providers and statistics by banner id. Each stage fills lists that an
 * earlier pass has already keyed by id in a LongSparseArray. saveConfig runs the inherited saving
 * logic inside one database transaction, so the writes made through the passed DAOs commit or roll
 * back together.
 */
package ru.pelraro.ads.model.source.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.pelraro.ads.model.AdProviderType;
import ru.pelraro.ads.model.data.AdConfig;
import ru.pelraro.ads.model.entity.AdBannerEntity;
import ru.pelraro.ads.model.entity.AdConfigEntity;
import ru.pelraro.ads.model.entity.AdExtras;
import ru.pelraro.ads.model.entity.AdParallaxExtras;
import ru.pelraro.ads.model.entity.AdProviderEntity;
import ru.pelraro.ads.model.entity.AdRbExtras;
import ru.pelraro.ads.model.entity.AdStatisticEntity;
import ru.pelraro.ads.model.entity.ExtrasType;
import ru.pelraro.ads.model.entity.FolderBannerEntity;
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity;
import ru.pelraro.ads.model.entity.InMessageBannerEntity;
import ru.pelraro.ads.model.entity.InMessageBannerFilterEntity;
import ru.pelraro.ads.model.entity.InterstitialEntity;
import ru.pelraro.ads.model.entity.relations.AdBannerRelation;
import ru.pelraro.ads.model.entity.relations.AdConfigRelation;

/**
 * Unchecked and deprecation warnings are silenced for the whole class. Every operation below goes
 * through the single RoomDatabase passed to the constructor, so all of them share its transaction
 * state.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdConfigDao_Impl extends AdConfigDao {
  // Database handle shared by every method. Transactions are begun and ended on it, and every
  // query and statement is compiled against it.
  private final RoomDatabase __db;

  // Insertion adapter for ad_config, built once per DAO instance and reused by each insert call.
  private final EntityInsertionAdapter<AdConfigEntity> __insertionAdapterOfAdConfigEntity;

  // Pooled statement that empties ad_config. Each acquire must be matched by a release, or the
  // pooled statement stays checked out.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AdConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Column order in the INSERT is segment, version, ttl, date_created, preload_enabled, id, and
    // bind below uses indexes 1 to 6 in that same order. nullif(?, 0) turns an id of 0 into NULL,
    // so SQLite assigns a fresh row id. For example, an entity with id 0 gets the next rowid,
    // while id 7 inserts row 7. OR ABORT makes a clash on an existing id fail the statement
    // instead of replacing the row.
    this.__insertionAdapterOfAdConfigEntity = new EntityInsertionAdapter<AdConfigEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ad_config` (`segment`,`version`,`ttl`,`date_created`,`preload_enabled`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      // Fills the six placeholders from one entity. Changing the column list in createQuery
      // requires shifting these indexes to match.
      @Override
      public void bind(SupportSQLiteStatement stmt, AdConfigEntity value) {
        // Nullable strings are bound as SQL NULL explicitly, because bindString does not accept a
        // null value.
        if (value.getSegment() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSegment());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
        // ttl and date_created are bound as 64-bit integers. getLatestConfig later reads ttl back
        // with getInt.
        stmt.bindLong(3, value.getTtl());
        stmt.bindLong(4, value.getDateCreated());
        // The boolean is stored as integer 1 or 0. getLatestConfig reads it back as "nonzero means
        // true".
        final int _tmp = value.getPreloadEnabled() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The id is bound last, at position 6, where nullif maps 0 to NULL.
        stmt.bindLong(6, value.getId());
      }
    };
    // The query text is created lazily by SharedSQLiteStatement and reused across deleteAll calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ad_config";
        return _query;
      }
    };
  }

  // Suspends the caller, inserts one config row, and resumes with the new row id. The row id is
  // the assigned id when the entity's id was 0. A constraint clash throws out of the call instead
  // of returning an id.
  @Override
  public Object insert(final AdConfigEntity config, final Continuation<? super Long> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The explicit transaction commits only if setTransactionSuccessful is reached. If
        // insertAndReturnId throws, endTransaction in finally rolls the insert back.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfAdConfigEntity.insertAndReturnId(config);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Deletes every ad_config row in one statement and resumes the caller with Unit. It does not
  // return a count of deleted rows.
  @Override
  public Object deleteAll(final Continuation<? super Unit> p0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts. It is released in finally after
        // endTransaction, so it goes back to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, p0);
  }

  // Returns the ad_config row with the largest date_created, wrapped with its banners, or null
  // when the table is empty. If two rows share the newest date_created, the query does not fix
  // which one comes back.
  @Override
  public Object getLatestConfig(final Continuation<? super AdConfigRelation> p0) {
    final String _sql = "select * from ad_config order by date_created desc limit 1";
    // The query has no bind arguments, hence a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is handed to CoroutinesRoom.execute, which can use it to abort the query when the
    // calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The whole read runs in one transaction, so the config row and the banner, provider and
    // statistic rows come from the same database state.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<AdConfigRelation>() {
      @Override
      public AdConfigRelation call() throws Exception {
        __db.beginTransaction();
        try {
          // Column positions for this cursor are looked up by name below. getColumnIndexOrThrow
          // fails fast if a column is absent.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "segment");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
            final int _cursorIndexOfPreloadEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "preload_enabled");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            // First pass: each config id on the cursor gets an empty banner list. With LIMIT 1
            // there is at most one key, and a repeated id reuses its existing list instead of
            // adding a second one.
            final LongSparseArray<ArrayList<AdBannerRelation>> _collectionBanners = new LongSparseArray<ArrayList<AdBannerRelation>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<AdBannerRelation> _tmpBannersCollection = _collectionBanners.get(_tmpKey);
              if (_tmpBannersCollection == null) {
                _tmpBannersCollection = new ArrayList<AdBannerRelation>();
                _collectionBanners.put(_tmpKey, _tmpBannersCollection);
              }
            }
            // Rewinds before the banner fetch so the row can be read again. moveToFirst later
            // starts from the top regardless.
            _cursor.moveToPosition(-1);
            // Queries ad_banner for all collected ids and appends the built banners to the lists
            // created above, in place.
            __fetchRelationshipad_bannerAsrubinfeedModelEntityRelationsAdBannerRelation(_collectionBanners);
            final AdConfigRelation _result;
            // If moveToFirst fails, the table is empty and the method returns null. No
            // AdConfigRelation is built in that case.
            if(_cursor.moveToFirst()) {
              final AdConfigEntity _tmpConfig;
              final String _tmpSegment;
              if (_cursor.isNull(_cursorIndexOfSegment)) {
                _tmpSegment = null;
              } else {
                _tmpSegment = _cursor.getString(_cursorIndexOfSegment);
              }
              final String _tmpVersion;
              if (_cursor.isNull(_cursorIndexOfVersion)) {
                _tmpVersion = null;
              } else {
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
              }
              final int _tmpTtl;
              _tmpTtl = _cursor.getInt(_cursorIndexOfTtl);
              final long _tmpDateCreated;
              _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
              final boolean _tmpPreloadEnabled;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfPreloadEnabled);
              _tmpPreloadEnabled = _tmp != 0;
              // The constructor does not take the id, so it is set afterwards from the row.
              _tmpConfig = new AdConfigEntity(_tmpSegment,_tmpVersion,_tmpTtl,_tmpDateCreated,_tmpPreloadEnabled);
              _tmpConfig.setId(_cursor.getLong(_cursorIndexOfId));
              // Reads the list the fetch filled. If the id somehow has no entry, a new empty list
              // is used, so the relation's banner list is never null.
              ArrayList<AdBannerRelation> _tmpBannersCollection_1 = _collectionBanners.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpBannersCollection_1 == null) {
                _tmpBannersCollection_1 = new ArrayList<AdBannerRelation>();
              }
              _result = new AdConfigRelation(_tmpConfig,_tmpBannersCollection_1);
            } else {
              _result = null;
            }
            // Marks the read transaction successful before returning. An exception thrown anywhere
            // above skips this line, and endTransaction then rolls back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p0);
  }

  // Loads ad_banner rows whose config_id is a key of _map and appends one AdBannerRelation per row
  // to that key's list. Each relation carries the banner's providers and statistics. The method
  // returns at once without querying when _map is empty. The caller's lists are mutated; nothing
  // is returned.
  private void __fetchRelationshipad_bannerAsrubinfeedModelEntityRelationsAdBannerRelation(
      final LongSparseArray<ArrayList<AdBannerRelation>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split the keys into chunks that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Maps larger than the bind limit are split into consecutive chunks handled by recursive
      // calls. For example, with 2100 keys and a limit of 999, the chunks hold 999, 999 and 102
      // keys. Each chunk holds the same list objects as _map, via valueAt, so the results still
      // land in the caller's lists.
      LongSparseArray<ArrayList<AdBannerRelation>> _tmpInnerMap = new LongSparseArray<ArrayList<AdBannerRelation>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is processed immediately, and a fresh map starts the next one. Clearing the
        // old map instead would not work, because it was passed to the recursive call.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipad_bannerAsrubinfeedModelEntityRelationsAdBannerRelation(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AdBannerRelation>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // The remainder chunk, smaller than the limit, is handled here. It is skipped when the key
      // count is an exact multiple of the limit.
      if(_tmpIndex > 0) {
        __fetchRelationshipad_bannerAsrubinfeedModelEntityRelationsAdBannerRelation(_tmpInnerMap);
      }
      // Returns so the unsplit query below is never built with too many placeholders.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The selected column order is fixed. The hard-coded cursor positions 0 to 15 further down
    // depend on it.
    _stringBuilder.append("SELECT `config_id`,`id`,`folder_position`,`folder_excludeFolders`,`folder_filterFolders`,`folder_closedTime`,`folder_min_letters_for_injection`,`folder_close_duration`,`folder_prefetch_before`,`folder_foreground_reload_enabled`,`message_type`,`message_whitelist`,`message_senderRegex`,`message_frequency`,`interstitial_timeout`,`interstitial_type` FROM `ad_banner` WHERE `config_id` IN (");
    final int _inputSize = _map.size();
    // appendPlaceholders writes one question mark per key, comma separated. For example, 3 keys
    // give "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The argument count equals the number of keys, since the query has no other parameters.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound from index 1 upward in the map's own key order, matching the placeholders one
    // to one.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // If config_id is missing from the result, nothing is added and every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "config_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions mirror the SELECT list above instead of being looked up by name.
      final int _cursorIndexOfConfigId = 0;
      final int _cursorIndexOfId = 1;
      final int _cursorIndexOfPosition = 2;
      final int _cursorIndexOfExcludeFolderNames = 3;
      final int _cursorIndexOfIncludedFolderNames = 4;
      final int _cursorIndexOfClosedTime = 5;
      final int _cursorIndexOfMinLettersForInjection = 6;
      final int _cursorIndexOfCloseDurationSec = 7;
      final int _cursorIndexOfPrefetchBefore = 8;
      final int _cursorIndexOfIsForegroundReloadEnabled = 9;
      final int _cursorIndexOfType = 10;
      final int _cursorIndexOfSenderEmailWhiteList = 11;
      final int _cursorIndexOfSenderFilterByRegex = 12;
      final int _cursorIndexOfFrequency = 13;
      final int _cursorIndexOfDelay = 14;
      final int _cursorIndexOfType_ = 15;
      // First pass over the banner rows: each banner id gets empty provider and statistic lists.
      // This is how the two nested fetches learn which ids to query.
      final LongSparseArray<ArrayList<AdProviderEntity>> _collectionProviders = new LongSparseArray<ArrayList<AdProviderEntity>>();
      final LongSparseArray<ArrayList<AdStatisticEntity>> _collectionStatistics = new LongSparseArray<ArrayList<AdStatisticEntity>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
        ArrayList<AdProviderEntity> _tmpProvidersCollection = _collectionProviders.get(_tmpKey_1);
        if (_tmpProvidersCollection == null) {
          _tmpProvidersCollection = new ArrayList<AdProviderEntity>();
          _collectionProviders.put(_tmpKey_1, _tmpProvidersCollection);
        }
        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
        ArrayList<AdStatisticEntity> _tmpStatisticsCollection = _collectionStatistics.get(_tmpKey_2);
        if (_tmpStatisticsCollection == null) {
          _tmpStatisticsCollection = new ArrayList<AdStatisticEntity>();
          _collectionStatistics.put(_tmpKey_2, _tmpStatisticsCollection);
        }
      }
      // Rewinds so the second pass can build the banners after their children are loaded.
      _cursor.moveToPosition(-1);
      // Both child fetches must run before the second pass, because that pass reads the lists they
      // fill.
      __fetchRelationshipad_providerAsrubinfeedModelEntityAdProviderEntity(_collectionProviders);
      __fetchRelationshipad_statisticAsrubinfeedModelEntityAdStatisticEntity(_collectionStatistics);
      while (_cursor.moveToNext()) {
        final long _tmpKey_3 = _cursor.getLong(_itemKeyIndex);
        // A row is turned into a banner only when its config_id has a list in _map. Other rows are
        // ignored.
        final ArrayList<AdBannerRelation> _tmpRelation = _map.get(_tmpKey_3);
        if (_tmpRelation != null) {
          final AdBannerEntity _tmpBanner;
          final long _tmpConfigId;
          _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
          final FolderBannerEntity _tmpFolderBanner;
          // The folder group is null only when all eight of its columns are NULL. If any one
          // column has a value, the whole group is built, and NULL integer columns then read as 0
          // through getInt.
          if (_cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfExcludeFolderNames) && _cursor.isNull(_cursorIndexOfIncludedFolderNames) && _cursor.isNull(_cursorIndexOfClosedTime) && _cursor.isNull(_cursorIndexOfMinLettersForInjection) && _cursor.isNull(_cursorIndexOfCloseDurationSec) && _cursor.isNull(_cursorIndexOfPrefetchBefore) && _cursor.isNull(_cursorIndexOfIsForegroundReloadEnabled)) {
            _tmpFolderBanner = null;
          } else {
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpExcludeFolderNames;
            if (_cursor.isNull(_cursorIndexOfExcludeFolderNames)) {
              _tmpExcludeFolderNames = null;
            } else {
              _tmpExcludeFolderNames = _cursor.getString(_cursorIndexOfExcludeFolderNames);
            }
            final String _tmpIncludedFolderNames;
            if (_cursor.isNull(_cursorIndexOfIncludedFolderNames)) {
              _tmpIncludedFolderNames = null;
            } else {
              _tmpIncludedFolderNames = _cursor.getString(_cursorIndexOfIncludedFolderNames);
            }
            final Long _tmpClosedTime;
            if (_cursor.isNull(_cursorIndexOfClosedTime)) {
              _tmpClosedTime = null;
            } else {
              _tmpClosedTime = _cursor.getLong(_cursorIndexOfClosedTime);
            }
            final int _tmpMinLettersForInjection;
            _tmpMinLettersForInjection = _cursor.getInt(_cursorIndexOfMinLettersForInjection);
            final Long _tmpCloseDurationSec;
            if (_cursor.isNull(_cursorIndexOfCloseDurationSec)) {
              _tmpCloseDurationSec = null;
            } else {
              _tmpCloseDurationSec = _cursor.getLong(_cursorIndexOfCloseDurationSec);
            }
            final int _tmpPrefetchBefore;
            _tmpPrefetchBefore = _cursor.getInt(_cursorIndexOfPrefetchBefore);
            final boolean _tmpIsForegroundReloadEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsForegroundReloadEnabled);
            _tmpIsForegroundReloadEnabled = _tmp_1 != 0;
            final FolderBannerSettingsEntity _tmpFolderBannerSettings;
            // The settings object nests four of the folder columns inside the folder banner.
            _tmpFolderBannerSettings = new FolderBannerSettingsEntity(_tmpMinLettersForInjection,_tmpCloseDurationSec,_tmpPrefetchBefore,_tmpIsForegroundReloadEnabled);
            _tmpFolderBanner = new FolderBannerEntity(_tmpPosition,_tmpFolderBannerSettings,_tmpExcludeFolderNames,_tmpIncludedFolderNames,_tmpClosedTime);
          }
          final InMessageBannerEntity _tmpMessageBanner;
          // The in-message group is null only when all four of its columns are NULL. A NULL
          // message_type inside a built group maps to a null Location.
          if (_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfSenderEmailWhiteList) && _cursor.isNull(_cursorIndexOfSenderFilterByRegex) && _cursor.isNull(_cursorIndexOfFrequency)) {
            _tmpMessageBanner = null;
          } else {
            final InMessageBannerEntity.Location _tmpType;
            // Text that matches no Location constant throws IllegalArgumentException. That aborts
            // the whole getLatestConfig read.
            _tmpType = __InMessageBannerEntity_Location_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpSenderEmailWhiteList;
            if (_cursor.isNull(_cursorIndexOfSenderEmailWhiteList)) {
              _tmpSenderEmailWhiteList = null;
            } else {
              _tmpSenderEmailWhiteList = _cursor.getString(_cursorIndexOfSenderEmailWhiteList);
            }
            final String _tmpSenderFilterByRegex;
            if (_cursor.isNull(_cursorIndexOfSenderFilterByRegex)) {
              _tmpSenderFilterByRegex = null;
            } else {
              _tmpSenderFilterByRegex = _cursor.getString(_cursorIndexOfSenderFilterByRegex);
            }
            final Integer _tmpFrequency;
            if (_cursor.isNull(_cursorIndexOfFrequency)) {
              _tmpFrequency = null;
            } else {
              _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
            }
            final InMessageBannerFilterEntity _tmpFilter;
            _tmpFilter = new InMessageBannerFilterEntity(_tmpSenderEmailWhiteList,_tmpSenderFilterByRegex,_tmpFrequency);
            _tmpMessageBanner = new InMessageBannerEntity(_tmpFilter,_tmpType);
          }
          final InterstitialEntity _tmpInterstitialBanner;
          // The interstitial group is null only when both of its columns are NULL. A NULL delay
          // next to a set type reads as 0.
          if (_cursor.isNull(_cursorIndexOfDelay) && _cursor.isNull(_cursorIndexOfType_)) {
            _tmpInterstitialBanner = null;
          } else {
            final long _tmpDelay;
            _tmpDelay = _cursor.getLong(_cursorIndexOfDelay);
            final InterstitialEntity.Location _tmpType_1;
            _tmpType_1 = __InterstitialEntity_Location_stringToEnum(_cursor.getString(_cursorIndexOfType_));
            _tmpInterstitialBanner = new InterstitialEntity(_tmpDelay,_tmpType_1);
          }
          // Each banner keeps its config id. Its own id is set after construction, as with the
          // config.
          _tmpBanner = new AdBannerEntity(_tmpFolderBanner,_tmpMessageBanner,_tmpInterstitialBanner,_tmpConfigId);
          _tmpBanner.setId(_cursor.getLong(_cursorIndexOfId));
          // The lists filled by the child fetches are attached. An empty list is substituted when
          // a banner id has no entry, so neither list is null.
          ArrayList<AdProviderEntity> _tmpProvidersCollection_1 = _collectionProviders.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpProvidersCollection_1 == null) {
            _tmpProvidersCollection_1 = new ArrayList<AdProviderEntity>();
          }
          ArrayList<AdStatisticEntity> _tmpStatisticsCollection_1 = _collectionStatistics.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpStatisticsCollection_1 == null) {
            _tmpStatisticsCollection_1 = new ArrayList<AdStatisticEntity>();
          }
          // Appends to the caller's list for this config. Banners are therefore ordered by cursor
          // order within each config.
          _tmpRelation.add(new AdBannerRelation(_tmpBanner,_tmpProvidersCollection_1,_tmpStatisticsCollection_1));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Loads ad_provider rows whose banner_id is a key of _map and appends each built
  // AdProviderEntity to that key's list. It is an empty-map no-op and uses the same chunking and
  // in-place filling as the banner fetch.
  private void __fetchRelationshipad_providerAsrubinfeedModelEntityAdProviderEntity(
      final LongSparseArray<ArrayList<AdProviderEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split the keys into chunks that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The same chunking as the banner fetch: full chunks of the bind limit go to recursive
      // calls, and the remainder goes to a final call.
      LongSparseArray<ArrayList<AdProviderEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<AdProviderEntity>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipad_providerAsrubinfeedModelEntityAdProviderEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AdProviderEntity>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipad_providerAsrubinfeedModelEntityAdProviderEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Thirty-five columns in a fixed order. Positions 0 to 34 below rely on it, so any column
    // added here must also be added there.
    _stringBuilder.append("SELECT `provider`,`placement_id`,`timeout`,`preload`,`heavy`,`autonomous`,`my_target_payload`,`my_target_data`,`fb_bid`,`prebid_id`,`banner_id`,`id`,`extras_banner_id`,`extras_tracking_link`,`extras_type`,`extras_adChoices`,`extras_parallax_image_url`,`extras_parallax_image_width`,`extras_parallax_image_height`,`extras_parallax_places`,`extras_parallax_compact_places`,`extras_parallax_age_restrictions`,`extras_rb_mediation`,`extras_rb_title`,`extras_rb_description`,`extras_rb_icon_url`,`extras_rb_image_url`,`extras_rb_image_extra_url`,`extras_rb_rating`,`extras_rb_deep_link`,`extras_rb_call_to_action`,`extras_rb_extern_id`,`extras_rb_disclaimer`,`extras_rb_age_restrictions`,`extras_rb_priced_event_type` FROM `ad_provider` WHERE `banner_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Unlike the banner query, this one passes false for copying the cursor.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing banner_id column leaves every provider list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "banner_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfType = 0;
      final int _cursorIndexOfPlacementId = 1;
      final int _cursorIndexOfTimeoutSec = 2;
      final int _cursorIndexOfPreload = 3;
      final int _cursorIndexOfHeavy = 4;
      final int _cursorIndexOfIsAutonomous = 5;
      final int _cursorIndexOfMyTargetPayload = 6;
      final int _cursorIndexOfMyTargetData = 7;
      final int _cursorIndexOfFbBid = 8;
      final int _cursorIndexOfPrebidId = 9;
      final int _cursorIndexOfBannerId = 10;
      final int _cursorIndexOfId = 11;
      final int _cursorIndexOfExtrasBannerId = 12;
      final int _cursorIndexOfExtrasTrackingLink = 13;
      final int _cursorIndexOfExtrasType = 14;
      final int _cursorIndexOfExtrasAdChoices = 15;
      final int _cursorIndexOfExtrasParallaxImageUrl = 16;
      final int _cursorIndexOfExtrasParallaxImageWidth = 17;
      final int _cursorIndexOfExtrasParallaxImageHeight = 18;
      final int _cursorIndexOfExtrasParallaxPlaces = 19;
      final int _cursorIndexOfExtrasParallaxCompactPlaces = 20;
      final int _cursorIndexOfExtrasParallaxAgeRestrictions = 21;
      final int _cursorIndexOfExtrasRbMediation = 22;
      final int _cursorIndexOfExtrasRbTitle = 23;
      final int _cursorIndexOfExtrasRbDescription = 24;
      final int _cursorIndexOfExtrasRbIconUrl = 25;
      final int _cursorIndexOfExtrasRbImageUrl = 26;
      final int _cursorIndexOfExtrasRbImageExtraUrl = 27;
      final int _cursorIndexOfExtrasRbRating = 28;
      final int _cursorIndexOfExtrasRbDeepLink = 29;
      final int _cursorIndexOfExtrasRbCallToAction = 30;
      final int _cursorIndexOfExtrasRbExternId = 31;
      final int _cursorIndexOfExtrasRbDisclaimer = 32;
      final int _cursorIndexOfExtrasRbAgeRestrictions = 33;
      final int _cursorIndexOfExtrasRbPricedEventType = 34;
      while (_cursor.moveToNext()) {
        // Rows are routed by banner_id. A row whose id has no list in _map is skipped.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<AdProviderEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AdProviderEntity _item_1;
          final AdProviderType _tmpType;
          // The provider type is stored as the enum constant's name. Unknown text throws, and the
          // exception escapes through getLatestConfig, whose transaction then rolls back.
          _tmpType = __AdProviderType_stringToEnum(_cursor.getString(_cursorIndexOfType));
          final String _tmpPlacementId;
          if (_cursor.isNull(_cursorIndexOfPlacementId)) {
            _tmpPlacementId = null;
          } else {
            _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
          }
          final long _tmpTimeoutSec;
          // The timeout is read as a long. A NULL value reads as 0.
          _tmpTimeoutSec = _cursor.getLong(_cursorIndexOfTimeoutSec);
          final boolean _tmpPreload;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfPreload);
          // The three flags are stored as integers, and any nonzero value reads as true.
          _tmpPreload = _tmp != 0;
          final boolean _tmpHeavy;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHeavy);
          _tmpHeavy = _tmp_1 != 0;
          final boolean _tmpIsAutonomous;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsAutonomous);
          _tmpIsAutonomous = _tmp_2 != 0;
          final String _tmpMyTargetPayload;
          if (_cursor.isNull(_cursorIndexOfMyTargetPayload)) {
            _tmpMyTargetPayload = null;
          } else {
            _tmpMyTargetPayload = _cursor.getString(_cursorIndexOfMyTargetPayload);
          }
          final String _tmpMyTargetData;
          if (_cursor.isNull(_cursorIndexOfMyTargetData)) {
            _tmpMyTargetData = null;
          } else {
            _tmpMyTargetData = _cursor.getString(_cursorIndexOfMyTargetData);
          }
          final String _tmpFbBid;
          if (_cursor.isNull(_cursorIndexOfFbBid)) {
            _tmpFbBid = null;
          } else {
            _tmpFbBid = _cursor.getString(_cursorIndexOfFbBid);
          }
          final String _tmpPrebidId;
          if (_cursor.isNull(_cursorIndexOfPrebidId)) {
            _tmpPrebidId = null;
          } else {
            _tmpPrebidId = _cursor.getString(_cursorIndexOfPrebidId);
          }
          // banner_id stays nullable in the entity, although a row only reaches this point when
          // its banner_id matched a key.
          final Long _tmpBannerId;
          if (_cursor.isNull(_cursorIndexOfBannerId)) {
            _tmpBannerId = null;
          } else {
            _tmpBannerId = _cursor.getLong(_cursorIndexOfBannerId);
          }
          final AdExtras _tmpExtras;
          // The extras group is null only when all 23 extras columns are NULL. A single non-NULL
          // column, for example only extras_tracking_link, yields an AdExtras whose other fields
          // are null.
          if (_cursor.isNull(_cursorIndexOfExtrasBannerId) && _cursor.isNull(_cursorIndexOfExtrasTrackingLink) && _cursor.isNull(_cursorIndexOfExtrasType) && _cursor.isNull(_cursorIndexOfExtrasAdChoices) && _cursor.isNull(_cursorIndexOfExtrasParallaxImageUrl) && _cursor.isNull(_cursorIndexOfExtrasParallaxImageWidth) && _cursor.isNull(_cursorIndexOfExtrasParallaxImageHeight) && _cursor.isNull(_cursorIndexOfExtrasParallaxPlaces) && _cursor.isNull(_cursorIndexOfExtrasParallaxCompactPlaces) && _cursor.isNull(_cursorIndexOfExtrasParallaxAgeRestrictions) && _cursor.isNull(_cursorIndexOfExtrasRbMediation) && _cursor.isNull(_cursorIndexOfExtrasRbTitle) && _cursor.isNull(_cursorIndexOfExtrasRbDescription) && _cursor.isNull(_cursorIndexOfExtrasRbIconUrl) && _cursor.isNull(_cursorIndexOfExtrasRbImageUrl) && _cursor.isNull(_cursorIndexOfExtrasRbImageExtraUrl) && _cursor.isNull(_cursorIndexOfExtrasRbRating) && _cursor.isNull(_cursorIndexOfExtrasRbDeepLink) && _cursor.isNull(_cursorIndexOfExtrasRbCallToAction) && _cursor.isNull(_cursorIndexOfExtrasRbExternId) && _cursor.isNull(_cursorIndexOfExtrasRbDisclaimer) && _cursor.isNull(_cursorIndexOfExtrasRbAgeRestrictions) && _cursor.isNull(_cursorIndexOfExtrasRbPricedEventType)) {
            _tmpExtras = null;
          } else {
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExtrasBannerId)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfExtrasBannerId);
            }
            final String _tmpTrackingLink;
            if (_cursor.isNull(_cursorIndexOfExtrasTrackingLink)) {
              _tmpTrackingLink = null;
            } else {
              _tmpTrackingLink = _cursor.getString(_cursorIndexOfExtrasTrackingLink);
            }
            final ExtrasType _tmpType_1;
            // A NULL extras_type inside a built group maps to a null ExtrasType.
            _tmpType_1 = __ExtrasType_stringToEnum(_cursor.getString(_cursorIndexOfExtrasType));
            final String _tmpAdChoices;
            if (_cursor.isNull(_cursorIndexOfExtrasAdChoices)) {
              _tmpAdChoices = null;
            } else {
              _tmpAdChoices = _cursor.getString(_cursorIndexOfExtrasAdChoices);
            }
            final AdParallaxExtras _tmpParallax;
            // The parallax sub-group is null only when all six of its columns are NULL. The same
            // all-NULL rule applies one level down.
            if (_cursor.isNull(_cursorIndexOfExtrasParallaxImageUrl) && _cursor.isNull(_cursorIndexOfExtrasParallaxImageWidth) && _cursor.isNull(_cursorIndexOfExtrasParallaxImageHeight) && _cursor.isNull(_cursorIndexOfExtrasParallaxPlaces) && _cursor.isNull(_cursorIndexOfExtrasParallaxCompactPlaces) && _cursor.isNull(_cursorIndexOfExtrasParallaxAgeRestrictions)) {
              _tmpParallax = null;
            } else {
              final String _tmpImageUrl;
              if (_cursor.isNull(_cursorIndexOfExtrasParallaxImageUrl)) {
                _tmpImageUrl = null;
              } else {
                _tmpImageUrl = _cursor.getString(_cursorIndexOfExtrasParallaxImageUrl);
              }
              final Integer _tmpImageWidth;
              if (_cursor.isNull(_cursorIndexOfExtrasParallaxImageWidth)) {
                _tmpImageWidth = null;
              } else {
                _tmpImageWidth = _cursor.getInt(_cursorIndexOfExtrasParallaxImageWidth);
              }
              final Integer _tmpImageHeight;
              if (_cursor.isNull(_cursorIndexOfExtrasParallaxImageHeight)) {
                _tmpImageHeight = null;
              } else {
                _tmpImageHeight = _cursor.getInt(_cursorIndexOfExtrasParallaxImageHeight);
              }
              // Both place counts are read with getInt, so a NULL in a built parallax group
              // becomes 0.
              final int _tmpPlaces;
              _tmpPlaces = _cursor.getInt(_cursorIndexOfExtrasParallaxPlaces);
              final int _tmpCompactPlaces;
              _tmpCompactPlaces = _cursor.getInt(_cursorIndexOfExtrasParallaxCompactPlaces);
              final String _tmpAgeRestrictions;
              if (_cursor.isNull(_cursorIndexOfExtrasParallaxAgeRestrictions)) {
                _tmpAgeRestrictions = null;
              } else {
                _tmpAgeRestrictions = _cursor.getString(_cursorIndexOfExtrasParallaxAgeRestrictions);
              }
              _tmpParallax = new AdParallaxExtras(_tmpImageUrl,_tmpImageWidth,_tmpImageHeight,_tmpPlaces,_tmpCompactPlaces,_tmpAgeRestrictions);
            }
            final AdRbExtras _tmpRb;
            // The rb sub-group is null only when all thirteen of its columns are NULL. Each of its
            // fields is a nullable string.
            if (_cursor.isNull(_cursorIndexOfExtrasRbMediation) && _cursor.isNull(_cursorIndexOfExtrasRbTitle) && _cursor.isNull(_cursorIndexOfExtrasRbDescription) && _cursor.isNull(_cursorIndexOfExtrasRbIconUrl) && _cursor.isNull(_cursorIndexOfExtrasRbImageUrl) && _cursor.isNull(_cursorIndexOfExtrasRbImageExtraUrl) && _cursor.isNull(_cursorIndexOfExtrasRbRating) && _cursor.isNull(_cursorIndexOfExtrasRbDeepLink) && _cursor.isNull(_cursorIndexOfExtrasRbCallToAction) && _cursor.isNull(_cursorIndexOfExtrasRbExternId) && _cursor.isNull(_cursorIndexOfExtrasRbDisclaimer) && _cursor.isNull(_cursorIndexOfExtrasRbAgeRestrictions) && _cursor.isNull(_cursorIndexOfExtrasRbPricedEventType)) {
              _tmpRb = null;
            } else {
              final String _tmpMediation;
              if (_cursor.isNull(_cursorIndexOfExtrasRbMediation)) {
                _tmpMediation = null;
              } else {
                _tmpMediation = _cursor.getString(_cursorIndexOfExtrasRbMediation);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfExtrasRbTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfExtrasRbTitle);
              }
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfExtrasRbDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfExtrasRbDescription);
              }
              final String _tmpIconUrl;
              if (_cursor.isNull(_cursorIndexOfExtrasRbIconUrl)) {
                _tmpIconUrl = null;
              } else {
                _tmpIconUrl = _cursor.getString(_cursorIndexOfExtrasRbIconUrl);
              }
              final String _tmpImageUrl_1;
              if (_cursor.isNull(_cursorIndexOfExtrasRbImageUrl)) {
                _tmpImageUrl_1 = null;
              } else {
                _tmpImageUrl_1 = _cursor.getString(_cursorIndexOfExtrasRbImageUrl);
              }
              final String _tmpImageExtraUrl;
              if (_cursor.isNull(_cursorIndexOfExtrasRbImageExtraUrl)) {
                _tmpImageExtraUrl = null;
              } else {
                _tmpImageExtraUrl = _cursor.getString(_cursorIndexOfExtrasRbImageExtraUrl);
              }
              final String _tmpRating;
              if (_cursor.isNull(_cursorIndexOfExtrasRbRating)) {
                _tmpRating = null;
              } else {
                _tmpRating = _cursor.getString(_cursorIndexOfExtrasRbRating);
              }
              final String _tmpDeepLink;
              if (_cursor.isNull(_cursorIndexOfExtrasRbDeepLink)) {
                _tmpDeepLink = null;
              } else {
                _tmpDeepLink = _cursor.getString(_cursorIndexOfExtrasRbDeepLink);
              }
              final String _tmpCallToAction;
              if (_cursor.isNull(_cursorIndexOfExtrasRbCallToAction)) {
                _tmpCallToAction = null;
              } else {
                _tmpCallToAction = _cursor.getString(_cursorIndexOfExtrasRbCallToAction);
              }
              final String _tmpExternId;
              if (_cursor.isNull(_cursorIndexOfExtrasRbExternId)) {
                _tmpExternId = null;
              } else {
                _tmpExternId = _cursor.getString(_cursorIndexOfExtrasRbExternId);
              }
              final String _tmpDisclaimer;
              if (_cursor.isNull(_cursorIndexOfExtrasRbDisclaimer)) {
                _tmpDisclaimer = null;
              } else {
                _tmpDisclaimer = _cursor.getString(_cursorIndexOfExtrasRbDisclaimer);
              }
              final String _tmpAgeRestrictions_1;
              if (_cursor.isNull(_cursorIndexOfExtrasRbAgeRestrictions)) {
                _tmpAgeRestrictions_1 = null;
              } else {
                _tmpAgeRestrictions_1 = _cursor.getString(_cursorIndexOfExtrasRbAgeRestrictions);
              }
              final String _tmpPricedEventType;
              if (_cursor.isNull(_cursorIndexOfExtrasRbPricedEventType)) {
                _tmpPricedEventType = null;
              } else {
                _tmpPricedEventType = _cursor.getString(_cursorIndexOfExtrasRbPricedEventType);
              }
              _tmpRb = new AdRbExtras(_tmpMediation,_tmpTitle,_tmpDescription,_tmpIconUrl,_tmpImageUrl_1,_tmpImageExtraUrl,_tmpRating,_tmpDeepLink,_tmpCallToAction,_tmpExternId,_tmpDisclaimer,_tmpAgeRestrictions_1,_tmpPricedEventType);
            }
            // Assembles the extras from the nullable sub-groups. One or both of parallax and rb
            // can be null while the extras object itself is not.
            _tmpExtras = new AdExtras(_tmp_3,_tmpTrackingLink,_tmpType_1,_tmpAdChoices,_tmpParallax,_tmpRb);
          }
          _item_1 = new AdProviderEntity(_tmpExtras,_tmpType,_tmpPlacementId,_tmpTimeoutSec,_tmpPreload,_tmpHeavy,_tmpIsAutonomous,_tmpMyTargetPayload,_tmpMyTargetData,_tmpFbBid,_tmpPrebidId,_tmpBannerId);
          // Like the other entities, the provider's id is set after construction.
          _item_1.setId(_cursor.getLong(_cursorIndexOfId));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Loads ad_statistic rows whose banner_id is a key of _map and appends each built
  // AdStatisticEntity to that key's list. It uses the same empty-map return, chunking and in-place
  // filling as the provider fetch.
  private void __fetchRelationshipad_statisticAsrubinfeedModelEntityAdStatisticEntity(
      final LongSparseArray<ArrayList<AdStatisticEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split the keys into chunks that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The chunking scheme is the same as in the other fetches: full chunks of the bind limit
      // first, then one call for the remainder.
      LongSparseArray<ArrayList<AdStatisticEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<AdStatisticEntity>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipad_statisticAsrubinfeedModelEntityAdStatisticEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AdStatisticEntity>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipad_statisticAsrubinfeedModelEntityAdStatisticEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Five columns. Their order fixes positions 0 to 4 below.
    _stringBuilder.append("SELECT `url`,`type`,`banner_id`,`extras_id`,`id` FROM `ad_statistic` WHERE `banner_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // When banner_id is absent from the result, every statistic list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "banner_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUrl = 0;
      final int _cursorIndexOfType = 1;
      final int _cursorIndexOfBannerId = 2;
      final int _cursorIndexOfExtrasId = 3;
      final int _cursorIndexOfId = 4;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<AdStatisticEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AdStatisticEntity _item_1;
          final String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final AdStatisticEntity.ActionType _tmpType;
          // The action type is stored as the constant's name. Unknown text throws, and NULL gives
          // null.
          _tmpType = __AdStatisticEntity_ActionType_stringToEnum(_cursor.getString(_cursorIndexOfType));
          final Long _tmpBannerId;
          if (_cursor.isNull(_cursorIndexOfBannerId)) {
            _tmpBannerId = null;
          } else {
            _tmpBannerId = _cursor.getLong(_cursorIndexOfBannerId);
          }
          final Long _tmpExtrasId;
          if (_cursor.isNull(_cursorIndexOfExtrasId)) {
            _tmpExtrasId = null;
          } else {
            _tmpExtrasId = _cursor.getLong(_cursorIndexOfExtrasId);
          }
          // extras_id is carried through as a nullable Long. The entity's own id is set
          // afterwards.
          _item_1 = new AdStatisticEntity(_tmpUrl,_tmpType,_tmpBannerId,_tmpExtrasId);
          _item_1.setId(_cursor.getLong(_cursorIndexOfId));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Maps a stored provider type name back to its constant. Null gives null, and matching is exact
  // and case sensitive. For example, "STUB" gives AdProviderType.STUB, but "stub" throws
  // IllegalArgumentException.
  private AdProviderType __AdProviderType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {switch (_value) {
      case "UNKNOWN": return AdProviderType.UNKNOWN;
      case "FACEBOOK": return AdProviderType.FACEBOOK;
      case "GOOGLE": return AdProviderType.GOOGLE;
      case "GOOGLE_VIDEO": return AdProviderType.GOOGLE_VIDEO;
      case "GOOGLE_MULTIFORMAT": return AdProviderType.GOOGLE_MULTIFORMAT;
      case "GOOGLE_X_250": return AdProviderType.GOOGLE_X_250;
      case "GOOGLE_X_50": return AdProviderType.GOOGLE_X_50;
      case "GOOGLE_X_NATIVE": return AdProviderType.GOOGLE_X_NATIVE;
      case "GOOGLE_DFP": return AdProviderType.GOOGLE_DFP;
      case "MY_TARGET": return AdProviderType.MY_TARGET;
      case "MY_TARGET_VIDEO": return AdProviderType.MY_TARGET_VIDEO;
      case "MY_TARGET_CAROUSEL": return AdProviderType.MY_TARGET_CAROUSEL;
      case "MY_TARGET_WEB": return AdProviderType.MY_TARGET_WEB;
      case "MY_TARGET_MULTIFORMAT": return AdProviderType.MY_TARGET_MULTIFORMAT;
      case "MY_TARGET_MULTIFORMAT_NATIVE_HOLDER": return AdProviderType.MY_TARGET_MULTIFORMAT_NATIVE_HOLDER;
      case "MY_TARGET_MULTIFORMAT_SDK_ONLY": return AdProviderType.MY_TARGET_MULTIFORMAT_SDK_ONLY;
      case "MY_TARGET_COMBINED": return AdProviderType.MY_TARGET_COMBINED;
      case "STUB": return AdProviderType.STUB;
      case "RB_SERVER": return AdProviderType.RB_SERVER;
      case "RB_SERVER_EXPANDABLE": return AdProviderType.RB_SERVER_EXPANDABLE;
      case "RB_SERVER_MULTIFORMAT": return AdProviderType.RB_SERVER_MULTIFORMAT;
      case "RB_SERVER_PARALLAX": return AdProviderType.RB_SERVER_PARALLAX;
      case "RB_SERVER_BIG_IMAGE": return AdProviderType.RB_SERVER_BIG_IMAGE;
      case "RB_SERVER_BIG": return AdProviderType.RB_SERVER_BIG;
      case "RB_SERVER_WIDE_IMAGE": return AdProviderType.RB_SERVER_WIDE_IMAGE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }}
  }

  // Maps the stored extras_type text to ExtrasType. Null gives null, and any text outside the four
  // listed names throws.
  private ExtrasType __ExtrasType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {switch (_value) {
      case "NATIVE": return ExtrasType.NATIVE;
      case "NATIVE_WEB": return ExtrasType.NATIVE_WEB;
      case "PARALLAX": return ExtrasType.PARALLAX;
      case "UNSUPPORTED_FORMAT": return ExtrasType.UNSUPPORTED_FORMAT;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }}
  }

  // Maps the stored message_type text to an in-message Location. Null gives null, and anything
  // outside the three names throws.
  private InMessageBannerEntity.Location __InMessageBannerEntity_Location_stringToEnum(
      final String _value) {
    if (_value == null) {
      return null;
    } else {switch (_value) {
      case "DFP": return InMessageBannerEntity.Location.DFP;
      case "MSG_BOT": return InMessageBannerEntity.Location.MSG_BOT;
      case "MSG_TOP": return InMessageBannerEntity.Location.MSG_TOP;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }}
  }

  // Maps the stored interstitial_type text to an interstitial Location. Null gives null, and
  // anything outside the three names throws.
  private InterstitialEntity.Location __InterstitialEntity_Location_stringToEnum(
      final String _value) {
    if (_value == null) {
      return null;
    } else {switch (_value) {
      case "SPLASH": return InterstitialEntity.Location.SPLASH;
      case "READ": return InterstitialEntity.Location.READ;
      case "SEND": return InterstitialEntity.Location.SEND;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }}
  }

  // Maps the stored statistic type text to ActionType. Null gives null, and anything outside the
  // eight names throws.
  private AdStatisticEntity.ActionType __AdStatisticEntity_ActionType_stringToEnum(
      final String _value) {
    if (_value == null) {
      return null;
    } else {switch (_value) {
      case "UNKNOWN": return AdStatisticEntity.ActionType.UNKNOWN;
      case "EXTERNAL_PROVIDER_ERROR": return AdStatisticEntity.ActionType.EXTERNAL_PROVIDER_ERROR;
      case "REQUEST_TIMEOUT_ERROR": return AdStatisticEntity.ActionType.REQUEST_TIMEOUT_ERROR;
      case "INJECT_MIN_LETTER_ERROR": return AdStatisticEntity.ActionType.INJECT_MIN_LETTER_ERROR;
      case "CLOSEDBYUSER": return AdStatisticEntity.ActionType.CLOSEDBYUSER;
      case "CLICK": return AdStatisticEntity.ActionType.CLICK;
      case "ONDEEPLINKCLICK": return AdStatisticEntity.ActionType.ONDEEPLINKCLICK;
      case "SHOWNONSCROLL": return AdStatisticEntity.ActionType.SHOWNONSCROLL;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }}
  }

  // No custom type converters are required, because every column is bound as a primitive, a string
  // or an enum name.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs the inherited saveConfig body directly. This lets the override below invoke it inside a
  // transaction without calling itself again.
  private Object saveConfigInTransaction(final AdConfig adConfig,
      final AdBannerDao adBannerDao, final AdProviderDao adProviderDao,
      final AdStatisticDao adStatisticDao, final Continuation<? super Unit> p4) {
    return super.saveConfig(adConfig,adBannerDao,adProviderDao,adStatisticDao,p4);
  }

  // Wraps the inherited save in withTransaction. Every write the inherited logic makes through the
  // passed DAOs therefore shares one transaction, and an exception rolls all of them back.
  @Override
  public Object saveConfig(final AdConfig adConfig, final AdBannerDao adBannerDao,
      final AdProviderDao adProviderDao, final AdStatisticDao adStatisticDao,
      final Continuation<? super Unit> p4) {
    // withTransaction supplies its own continuation, which is passed on to the inherited body. p4
    // resumes the caller once the transaction has finished.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> saveConfigInTransaction(adConfig,adBannerDao,adProviderDao,adStatisticDao,__cont), p4);
  }
}
