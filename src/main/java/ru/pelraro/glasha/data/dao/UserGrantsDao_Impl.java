/*
 * Writes and removes rows of the user_grants table through Room, using an insert adapter and a
 * delete adapter built in the constructor. Each public method wraps one adapter call in its own
 * transaction. The insert adapter turns the system folder and permission lists into JSON text with
 * the two converter fields. The id written here is what FolderGrantsDao_Impl's queries join
 * folders_grants.id against.
 */
package ru.pelraro.glasha.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto;
import ru.pelraro.glasha.utils.converter.SystemFoldersConverter;
import ru.pelraro.glasha.utils.converter.UserPermissionsConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserGrantsDao_Impl implements UserGrantsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserGrantsDbDto> __insertionAdapterOfUserGrantsDbDto;

  private final EntityDeletionOrUpdateAdapter<UserGrantsDbDto> __deletionAdapterOfUserGrantsDbDto;

  private final SystemFoldersConverter __systemFoldersConverter = new SystemFoldersConverter();

  private final UserPermissionsConverter __userPermissionsConverter = new UserPermissionsConverter();

  public UserGrantsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserGrantsDbDto = new EntityInsertionAdapter<UserGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites any existing row that conflicts on a unique key such as the id, so
        // saving again updates that row's folders and permissions instead of failing.
        return "INSERT OR REPLACE INTO `user_grants` (`id`,`owner_email`,`system_folders`,`permissions`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserGrantsDbDto value) {
        // The id column takes getRootId; owner_email, system_folders and permissions follow as
        // placeholders 2 to 4.
        stmt.bindLong(1, value.getRootId());
        if (value.getOwnerEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerEmail());
        }
        final String _tmp;
        // Each list is stored as a JSON string. A null converter result binds NULL, which
        // FolderGrantsDao_Impl's LEFT JOIN reads back the same way as a missing row.
        _tmp = __systemFoldersConverter.toJson(value.getFolders());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __userPermissionsConverter.toJson(value.getPermissions());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfUserGrantsDbDto = new EntityDeletionOrUpdateAdapter<UserGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_grants` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserGrantsDbDto value) {
        // Only the root id decides which row is deleted.
        stmt.bindLong(1, value.getRootId());
      }
    };
  }

  @Override
  public void insertOrReplace(final UserGrantsDbDto item) {
    // Same guard and commit pattern as the single insert: the transaction commits only if the
    // adapter call returns without throwing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserGrantsDbDto.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends UserGrantsDbDto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so either every row is written or none is.
      __insertionAdapterOfUserGrantsDbDto.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserGrantsDbDto item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserGrantsDbDto.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends UserGrantsDbDto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An item whose id has no row deletes nothing and raises no error.
      __deletionAdapterOfUserGrantsDbDto.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Object> getRequiredConverters() {
    return Collections.emptyList();
  }
}
