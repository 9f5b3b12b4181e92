/*
 * Writes a list of ad statistic rows in one transaction, binding each entity's url, action type,
 * parent ids and own id into a reused insert statement.
 */
package ru.pelraro.ads.model.source.local.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.pelraro.ads.model.entity.AdStatisticEntity;

import static ru.pelraro.ads.model.source.local.dao.AdBannerDao_Impl.bindLongOrNull;

/**
 * Room implementation of AdStatisticDao, written in the form Room generates. The action type is
 * stored by its enum name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdStatisticDao_Impl implements AdStatisticDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdStatisticEntity> __insertionAdapterOfAdStatisticEntity;

  public AdStatisticDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdStatisticEntity = new EntityInsertionAdapter<AdStatisticEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so the database assigns the key. OR ABORT makes
        // any conflicting row throw.
        return "INSERT OR ABORT INTO `ad_statistic` (`url`,`type`,`banner_id`,`extras_id`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdStatisticEntity value) {
        // The url and action type are bound without a null check. The type is stored by its enum
        // name.
        stmt.bindString(1, value.getStatisticUrl());
        stmt.bindString(2, value.getActionType().name());
        // The banner id and the extras provider id may each be null, leaving that parent link
        // empty.
        bindLongOrNull(stmt, 3, value.getBannerId());
        bindLongOrNull(stmt, 4, value.getExtrasProviderId());
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public Object insertStatistics(final List<AdStatisticEntity> statistics, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Every element is inserted with the same statement in one transaction. An empty list
          // inserts nothing, and a failure on any row rolls back the whole list.
          __insertionAdapterOfAdStatisticEntity.insert(statistics);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
