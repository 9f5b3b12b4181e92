/*
 * Keeps a table of tracking urls with their attempt counts. One insertion adapter serves both the
 * single and the list insert, a deletion adapter removes a row by url, and a shared statement
 * empties the table. Each write runs in its own transaction on Room's coroutine executor.
 * getTrackingUrls reads all rows outside a transaction, and clearTrackingUrls wraps the
 * interface's default implementation in one transaction.
 */
package ru.pelraro.ads.model.source.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.pelraro.ads.model.entity.AdTrackingUrlEntity;

/**
 * Room implementation of AdTrackingDao, written in the form Room generates. The table is
 * `tracking_url` (url primary key, attempts), as created by the 1 to 2 migration.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdTrackingDao_Impl implements AdTrackingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdTrackingUrlEntity> __insertionAdapterOfAdTrackingUrlEntity;

  private final EntityDeletionOrUpdateAdapter<AdTrackingUrlEntity> __deletionAdapterOfAdTrackingUrlEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTrackingUrls;

  public AdTrackingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdTrackingUrlEntity = new EntityInsertionAdapter<AdTrackingUrlEntity>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif here, so the url is written as given. A url that conflicts with a
        // stored row makes OR ABORT throw.
        return "INSERT OR ABORT INTO `tracking_url` (`url`,`attempts`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdTrackingUrlEntity value) {
        stmt.bindString(1, value.getUrl());
        stmt.bindLong(2, value.getAttempts());
      }
    };
    this.__deletionAdapterOfAdTrackingUrlEntity = new EntityDeletionOrUpdateAdapter<AdTrackingUrlEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by url alone, so the attempts value of the passed entity plays no part.
        // A url that is not stored deletes nothing.
        return "DELETE FROM `tracking_url` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdTrackingUrlEntity value) {
        stmt.bindString(1, value.getUrl());
      }
    };
    // The delete-all statement is compiled once and lent out through acquire and release, so calls
    // don't recompile it.
    this.__preparedStmtOfDeleteTrackingUrls = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tracking_url";
      }
    };
  }

  @Override
  public Object insertTrackingUrls(final List<AdTrackingUrlEntity> statistics, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in within one transaction, so one conflicting url leaves none of
          // the list stored.
          __insertionAdapterOfAdTrackingUrlEntity.insert(statistics);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object insertTrackingUrl(final AdTrackingUrlEntity entity, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAdTrackingUrlEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteTrackingUrl(final AdTrackingUrlEntity trackingUrl, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfAdTrackingUrlEntity.handle(trackingUrl);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteTrackingUrls(final Continuation<? super Unit> p0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and released in the finally
        // block after it ends, so it is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrackingUrls.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteTrackingUrls.release(_stmt);
        }
      }
    }, p0);
  }

  @Override
  public Object getTrackingUrls(final Continuation<? super List<AdTrackingUrlEntity>> p0) {
    final String _sql = "SELECT * FROM tracking_url";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means this read does not take a transaction. The cancellation signal lets a
    // cancelled coroutine stop the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AdTrackingUrlEntity>>() {
      @Override
      public List<AdTrackingUrlEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          // The list is sized by the row count. An empty table gives an empty list, never null.
          final List<AdTrackingUrlEntity> _result = new ArrayList<AdTrackingUrlEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Each row becomes one entity, built from its url string and its attempts as an int.
            _result.add(new AdTrackingUrlEntity(_cursor.getString(_cursorIndexOfUrl), _cursor.getInt(_cursorIndexOfAttempts)));
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query is released even if reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  @Override
  public Object clearTrackingUrls(final Continuation<? super List<AdTrackingUrlEntity>> p0) {
    // Runs the interface's default clearTrackingUrls inside one Room transaction. Every DAO call
    // it makes joins that transaction, so its reads and writes commit or roll back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> AdTrackingDao.super.clearTrackingUrls(__cont), p0);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
