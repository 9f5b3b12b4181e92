/*
 * Room DAO implementation that persists IMAP settings rows in the `imap_settings` table. It
 * supports insert-or-replace, delete by id, delete by source and lookup by a list of sources.
 * Every write runs in its own transaction on the shared RoomDatabase. The lookup maps cursor rows
 * back to ImapSettingsDbDto, and SourceTypeConverter translates between Source and the integer
 * kept in the `source` column. The constructor builds the adapters and the shared delete statement
 * once, and every call reuses them.
 */
package ru.pelraro.data.cmd.imap.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImapSettingsDao_Impl implements ImapSettingsDao{
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfImapSettingsDbDto;

  /**
   * One converter serves both directions: fromSource when binding and toSource when reading. The
   * two must agree so a stored integer turns back into the same Source.
   */
  private final SourceTypeConverter converter = new SourceTypeConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfImapSettingsDbDto;

  /**
   * Compiled once and shared, so deleteBySource must acquire it and later release it on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySource;

  public ImapSettingsDao_Impl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfImapSettingsDbDto = new EntityInsertionAdapter<ImapSettingsDbDto>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid. For example, id 0
        // inserts a new row, while id 7 replaces the existing row 7 through OR REPLACE.
        return "INSERT OR REPLACE INTO `imap_settings` (`id`,`provider_name`,`domain`,`source`,`provider_info_str`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImapSettingsDbDto value) {
        stmt.bindLong(1, value.getId());
        // Nullable text columns are bound as SQL NULL instead of calling bindString with null.
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        if (value.getDomain() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomain());
        }
        // The source is always bound as the converter's integer, with no null branch, unlike the
        // string columns.
        stmt.bindLong(4, converter.fromSource(value.getSource()));
        if (value.getProviderInfo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProviderInfo());
        }
      }
    };
    this.__deletionAdapterOfImapSettingsDbDto = new EntityDeletionOrUpdateAdapter<ImapSettingsDbDto>(database) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone; the other fields of the DTO play no part in the delete.
        return "DELETE FROM `imap_settings` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImapSettingsDbDto value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteBySource = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM imap_settings WHERE source=?";
        return _query;
      }
    };
  }

  /**
   * Room asks the DAO for converters the database must supply. None are needed here because the
   * converter is created directly in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertOrReplace(ImapSettingsDbDto value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped, and endTransaction then rolls the
      // write back.
      __insertionAdapterOfImapSettingsDbDto.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(List<ImapSettingsDbDto> value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so either every row is stored or none is.
      __insertionAdapterOfImapSettingsDbDto.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ImapSettingsDbDto dto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has the DTO's id, nothing is deleted and no error is raised.
      __deletionAdapterOfImapSettingsDbDto.handle(dto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<ImapSettingsDbDto> dtos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfImapSettingsDbDto.handleMultiple(dtos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySource(int source) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding, and the finally block releases it even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySource.acquire();
    int _argIndex = 1;
    // The source is bound as the raw integer without the converter, so callers must pass the
    // stored numeric form.
    _stmt.bindLong(_argIndex, source);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySource.release(_stmt);
    }
  }

  @Override
  public List<ImapSettingsDbDto> findBySources(List<Integer> sources) {
    // Builds one placeholder per requested source. For example, three sources give "in(?,?,?)"
    // with three bind arguments, starting at index 1.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM imap_settings WHERE source in(");
    final int _inputSize = sources.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : sources) {
      // A null element binds NULL, which an IN comparison never matches, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once before the loop; a missing column throws instead
      // of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "provider_name");
      final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfProviderInfoStr = CursorUtil.getColumnIndexOrThrow(_cursor, "provider_info_str");
      // The list is presized to the cursor's row count, since each row yields exactly one DTO.
      final List<ImapSettingsDbDto> _result = new ArrayList<ImapSettingsDbDto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImapSettingsDbDto _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpProviderName;
        if (_cursor.isNull(_cursorIndexOfProviderName)) {
          _tmpProviderName = null;
        } else {
          _tmpProviderName = _cursor.getString(_cursorIndexOfProviderName);
        }
        final String _tmpDomain;
        if (_cursor.isNull(_cursorIndexOfDomain)) {
          _tmpDomain = null;
        } else {
          _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
        }
        final Source _tmpSource;
        final int _tmp;
        // The stored integer is read back and mapped to Source by the same converter used when
        // inserting.
        _tmp = _cursor.getInt(_cursorIndexOfSource);
        _tmpSource = converter.toSource(_tmp);
        final String _tmpProviderInfoStr;
        if (_cursor.isNull(_cursorIndexOfProviderInfoStr)) {
          _tmpProviderInfoStr = null;
        } else {
          _tmpProviderInfoStr = _cursor.getString(_cursorIndexOfProviderInfoStr);
        }
        _item_1 = new ImapSettingsDbDto(_tmpId,_tmpProviderName,_tmpDomain,_tmpSource,_tmpProviderInfoStr);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The finally block closes the cursor and releases the pooled query even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }


}
