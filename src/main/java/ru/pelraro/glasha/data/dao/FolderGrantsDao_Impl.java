/*
 * Stores and reads rows of the folders_grants table through Room. Single and batch inserts and
 * deletes each run in their own transaction using two adapters built in the constructor. Both read
 * queries left-join user_grants on the same id and turn each row into a GrantsModel.
 * observeByAccount returns LiveData that re-runs when either table changes, while getAll reads
 * once on the calling thread.
 */
package ru.pelraro.glasha.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.pelraro.glasha.domain.models.business.GrantsModel;
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto;
import ru.pelraro.glasha.utils.converter.FolderGrantsConverter;
import ru.pelraro.glasha.utils.converter.SystemFoldersConverter;
import ru.pelraro.glasha.utils.converter.UserPermissionsConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderGrantsDao_Impl implements FolderGrantsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FolderGrantsDbDto> __insertionAdapterOfFolderGrantsDbDto;

  // Binds only the folder id, so the other fields of the passed object have no effect on which row
  // is removed.
  private final EntityDeletionOrUpdateAdapter<FolderGrantsDbDto> __deletionAdapterOfFolderGrantsDbDto;

  private final FolderGrantsConverter __folderGrantsConverter = new FolderGrantsConverter();

  private final SystemFoldersConverter __systemFoldersConverter = new SystemFoldersConverter();

  private final UserPermissionsConverter __userPermissionsConverter = new UserPermissionsConverter();

  public FolderGrantsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderGrantsDbDto = new EntityInsertionAdapter<FolderGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite drop any row that conflicts on a unique key before inserting, so
        // saving a folder again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `folders_grants` (`id`,`owner_email`,`account`,`grants`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderGrantsDbDto value) {
        // Placeholders are 1-based and follow the column order above: id, owner_email, account,
        // grants.
        stmt.bindLong(1, value.getFolderId());
        if (value.getOwnerEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerEmail());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccount());
        }
        final String _tmp;
        // The grants list is stored as one JSON string; a null converter result is written as
        // NULL.
        _tmp = __folderGrantsConverter.toJson(value.getGrants());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfFolderGrantsDbDto = new EntityDeletionOrUpdateAdapter<FolderGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `folders_grants` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderGrantsDbDto value) {
        stmt.bindLong(1, value.getFolderId());
      }
    };
  }

  @Override
  public void insertOrReplace(final FolderGrantsDbDto item) {
    // Room's guard against running this blocking call inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderGrantsDbDto.insert(item);
      // Marking success before endTransaction commits. If insert throws, this line is skipped and
      // endTransaction in finally rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends FolderGrantsDbDto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in one transaction, so a failure on any item leaves none of the batch saved.
      __insertionAdapterOfFolderGrantsDbDto.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FolderGrantsDbDto item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned row count is ignored; deleting an id that is not stored removes nothing and
      // raises no error.
      __deletionAdapterOfFolderGrantsDbDto.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends FolderGrantsDbDto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each item inside the same transaction, so the batch is removed entirely or not at
      // all.
      __deletionAdapterOfFolderGrantsDbDto.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<GrantsModel>> observeByAccount(final String account) {
    // The LEFT JOIN keeps folder rows with no matching user_grants id, giving NULL systemFolders
    // and permissions. Example: folder 7 for account "a" with no user_grants row 7 still yields
    // one GrantsModel.
    final String _sql = "SELECT grant.id AS folderId, grant.grants, grant.owner_email as owner, ug.system_folders as systemFolders, ug.permissions FROM folders_grants AS grant LEFT JOIN user_grants AS ug ON grant.id = ug.id WHERE grant.account = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null account binds NULL. Because `account = NULL` matches no row in SQL, the LiveData then
    // holds an empty list.
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    // The invalidation tracker watches these two tables, and a write to either re-runs the
    // callable and posts a new list. The false means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"folders_grants","user_grants"}, false, new Callable<List<GrantsModel>>() {
      @Override
      public List<GrantsModel> call() throws Exception {
        // This callable runs again on each invalidation and reuses the same bound statement, so
        // the statement is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are read by position 0 to 4, matching the select list order: folderId, grants,
          // owner, systemFolders, permissions.
          final List<GrantsModel> _result = new ArrayList<GrantsModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GrantsModel _item;
            final long _tmpFolderId;
            _tmpFolderId = _cursor.getLong(0);
            final List _tmpGrants;
            final String _tmp;
            if (_cursor.isNull(1)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(1);
            }
            // The converter receives null when the column is NULL; what it returns for null is up
            // to FolderGrantsConverter.
            _tmpGrants = __folderGrantsConverter.fromJson(_tmp);
            final String _tmpOwner;
            if (_cursor.isNull(2)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(2);
            }
            final List _tmpSystemFolders;
            final String _tmp_1;
            if (_cursor.isNull(3)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(3);
            }
            _tmpSystemFolders = __systemFoldersConverter.fromJson(_tmp_1);
            final List _tmpPermissions;
            final String _tmp_2;
            if (_cursor.isNull(4)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(4);
            }
            _tmpPermissions = __userPermissionsConverter.fromJson(_tmp_2);
            // The argument order differs from the column order: owner comes before grants.
            _item = new GrantsModel(_tmpFolderId,_tmpOwner,_tmpGrants,_tmpSystemFolders,_tmpPermissions);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement is released only when this callable is garbage-collected, since
        // every LiveData refresh needs it bound.
        _statement.release();
      }
    });
  }

  @Override
  public List<GrantsModel> getAll() {
    // Same join and column order as observeByAccount but with no account filter, so it returns
    // rows for every account.
    final String _sql = "SELECT grant.id AS folderId, grant.grants, grant.owner_email as owner, ug.system_folders as systemFolders, ug.permissions FROM folders_grants AS grant LEFT JOIN user_grants AS ug ON grant.id = ug.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<GrantsModel> _result = new ArrayList<GrantsModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GrantsModel _item;
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(0);
        final List _tmpGrants;
        final String _tmp;
        if (_cursor.isNull(1)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(1);
        }
        _tmpGrants = __folderGrantsConverter.fromJson(_tmp);
        final String _tmpOwner;
        if (_cursor.isNull(2)) {
          _tmpOwner = null;
        } else {
          _tmpOwner = _cursor.getString(2);
        }
        final List _tmpSystemFolders;
        final String _tmp_1;
        if (_cursor.isNull(3)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(3);
        }
        _tmpSystemFolders = __systemFoldersConverter.fromJson(_tmp_1);
        final List _tmpPermissions;
        final String _tmp_2;
        if (_cursor.isNull(4)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(4);
        }
        _tmpPermissions = __userPermissionsConverter.fromJson(_tmp_2);
        _item = new GrantsModel(_tmpFolderId,_tmpOwner,_tmpGrants,_tmpSystemFolders,_tmpPermissions);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally because this statement serves one read, even when reading a row
      // throws.
      _statement.release();
    }
  }

  // Empty because every converter this DAO uses is created in its own fields.
  public static List<Object> getRequiredConverters() {
    return Collections.emptyList();
  }
}
