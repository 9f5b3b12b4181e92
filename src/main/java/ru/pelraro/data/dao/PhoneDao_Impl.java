/*
 * A Room DAO implementation for the contact_phone table. The constructor builds two statement
 * adapters, one that inserts or replaces a row and one that deletes by _id. Each public method
 * runs exactly one adapter call inside its own transaction, so a single entity or a whole list is
 * written all together or not at all.
 */
package ru.pelraro.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entity.PhoneEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhoneDao_Impl implements PhoneDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PhoneEntity> __insertionAdapterOfPhoneEntity;

  private final EntityDeletionOrUpdateAdapter<PhoneEntity> __deletionAdapterOfPhoneEntity;

  public PhoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoneEntity = new EntityInsertionAdapter<PhoneEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid. With any other
        // id, OR REPLACE overwrites the row that has that _id. For example, id 0 inserts a new
        // row, while id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `contact_phone` (`_id`,`type`,`phone_number`,`contact`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        // The phone number is the only nullable column here; type and contact id are always bound
        // as longs.
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNumber());
        }
        stmt.bindLong(4, value.getContactId());
      }
    };
    this.__deletionAdapterOfPhoneEntity = new EntityDeletionOrUpdateAdapter<PhoneEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is matched by _id alone; the entity's other fields are ignored when deleting.
        return "DELETE FROM `contact_phone` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // The entity needs no TypeConverters, so this returns an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final PhoneEntity entity) {
    // Room raises an error here if the call is made from inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPhoneEntity.handle(entity);
      // The transaction commits only if this point is reached before endTransaction. If the
      // adapter throws, endTransaction in the finally block rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final PhoneEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoneEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends PhoneEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletes in the list run in one transaction, so a failure partway through leaves none
      // of them applied.
      __deletionAdapterOfPhoneEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends PhoneEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All inserts in the list are committed together, and an exception rolls back every row.
      __insertionAdapterOfPhoneEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
