/*
 * Keeps user toggle values per storage using the same pattern as the other toggle DAOs. Writes go
 * through shared prepared statements in transactions. insert nests the per-name delete in its own
 * transaction, so a name is replaced rather than duplicated. Reads bind a pooled query, walk the
 * cursor, and release both the cursor and the query in finally, whatever the outcome.
 */
package com.vk.toggle.internal.storage.database.toggle.user;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.vk.toggle.internal.storage.database.toggle.ToggleValue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of UserToggleValueDao on table `x`, written in the form Room 2.6.1 generates.
 * insert replaces the row the name already has in the storage, in one transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserToggleValueDao_Impl implements UserToggleValueDao {
  private final RoomDatabase __db;

  // Acquire must always be paired with release, or later callers compile a new statement each time
  // instead of reusing this one.
  private final SharedSQLiteStatement __preparedStmtOfInsertRow;

  private final SharedSQLiteStatement __preparedStmtOfClearName;

  private final SharedSQLiteStatement __preparedStmtOfClearStorage;

  public UserToggleValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfInsertRow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL id lets SQLite pick the next rowid, which fixes the row's position in readValues.
        return "INSERT INTO `x` (`id`,`name`,`value`,`storage_name`) VALUES (NULL,?,?,?)";
      }
    };
    this.__preparedStmtOfClearName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `x` WHERE `name` = ? AND `storage_name` = ?";
      }
    };
    this.__preparedStmtOfClearStorage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `x` WHERE `storage_name` = ?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final String name, final String value, final String storageName) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The delete and the insert commit together. Example: writing x=on over an existing x=off in
      // storage s leaves only x=on, and if the insert fails, x=off stays.
      clear(name, storageName);
      final SupportSQLiteStatement _stmt = __preparedStmtOfInsertRow.acquire();
      try {
        _stmt.bindString(1, name);
        _stmt.bindString(2, value);
        _stmt.bindString(3, storageName);
        _stmt.executeInsert();
      } finally {
        __preparedStmtOfInsertRow.release(_stmt);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String readValue(final String name, final String storageName) {
    // LIMIT 1 stops at the first matching row.
    final String _sql = "SELECT `value` FROM `x` WHERE `name` = ? AND `storage_name` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, name);
    _statement.bindString(2, storageName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty cursor or a NULL column both give null.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        return _cursor.getString(0);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ToggleValue> readValues(final String storageName) {
    // Ordering by id lists values in write order, and a rewritten name moves to the end.
    final String _sql = "SELECT `name`, `value`, `storage_name` FROM `x` WHERE `storage_name` = ? ORDER BY `id`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, storageName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front. With no rows the loop never runs, so the list is empty,
      // never null.
      final List<ToggleValue> _result = new ArrayList<ToggleValue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ToggleValue(_cursor.getString(0), _cursor.getString(1), _cursor.getString(2)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear(final String name, final String storageName) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the try, and release in the outer finally returns the statement even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearName.acquire();
    _stmt.bindString(1, name);
    _stmt.bindString(2, storageName);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearName.release(_stmt);
    }
  }

  @Override
  public void clear(final String storageName) {
    // Removes every row in one storage, in a single transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearStorage.acquire();
    _stmt.bindString(1, storageName);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearStorage.release(_stmt);
    }
  }
}
