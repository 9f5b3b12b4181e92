/*
 * A Room DAO implementation for socials_table_name. The constructor builds an insert-or-replace
 * adapter and a delete-by-_id adapter. Each of the four public methods wraps a single adapter call
 * in its own transaction. Single entities and lists behave the same way, except that a list is
 * committed or rolled back as a whole.
 */
package ru.pelraro.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entity.SocialEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SocialDao_Impl implements SocialDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SocialEntity> __insertionAdapterOfSocialEntity;

  private final EntityDeletionOrUpdateAdapter<SocialEntity> __deletionAdapterOfSocialEntity;

  public SocialDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSocialEntity = new EntityInsertionAdapter<SocialEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) maps an id of 0 to NULL, so SQLite assigns a new _id. Any other id replaces
        // the existing row with that _id; for example, id 9 overwrites row 9.
        return "INSERT OR REPLACE INTO `socials_table_name` (`_id`,`social_type`,`social_account`,`social_display_name`,`social_contact`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialEntity value) {
        stmt.bindLong(1, value.getId());
        // The type, account and display name strings may each be null and are then bound as SQL
        // NULL. The id and contact id are always bound as longs.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccount());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        stmt.bindLong(5, value.getContactId());
      }
    };
    this.__deletionAdapterOfSocialEntity = new EntityDeletionOrUpdateAdapter<SocialEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the _id is bound; the entity's other fields do not affect which row is deleted.
        return "DELETE FROM `socials_table_name` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // No TypeConverters are needed for this entity, so this returns an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final SocialEntity entity) {
    // Room checks here that the call is not made from inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSocialEntity.handle(entity);
      // Marking the transaction successful before endTransaction is what makes it commit. An
      // exception from the adapter skips this line, and the finally block then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final SocialEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSocialEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends SocialEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is deleted inside one transaction, so an error on any row undoes the
      // earlier deletions.
      __deletionAdapterOfSocialEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends SocialEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity in the list is written in one transaction, and the batch is committed only if
      // all the inserts succeed.
      __insertionAdapterOfSocialEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
