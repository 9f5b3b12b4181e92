/*
 * Stores story parts in the story_part table through Room. A prepared insertion adapter writes
 * lists of parts, and a shared update statement sets a part's isViewed flag to 1 by id. Both
 * statements are built once in the constructor over the same RoomDatabase and reused by every
 * call. insertParts suspends and runs on Room's coroutine executor, wrapping the whole list in one
 * transaction. deletePartById blocks the calling thread and must not be called while a suspending
 * transaction is open.
 */
package ru.pelraro.stories.model.source.local.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.pelraro.stories.model.entity.StoryPartActionEntity;
import ru.pelraro.stories.model.entity.StoryPartEntity;

public final class StoryPartDao_Impl implements StoryPartDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StoryPartEntity> __insertionAdapterOfStoryPartEntity;

  private final SharedSQLiteStatement __preparedStmtOfMarkViewed;

  public StoryPartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoryPartEntity = new EntityInsertionAdapter<StoryPartEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a key or unique constraint instead of failing the
        // insert or replacing the existing row. The eleven placeholders are filled by position in
        // bind below, so the column order here and the index order there must match.
        return "INSERT OR IGNORE INTO `story_part` (`part_number`,`isViewed`,`imageUrl`,`title`,`text`,`story_id`,`id`,`action_text`,`action_deeplink`,`action_btnColor`,`action_textColor`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryPartEntity value) {
        // SQLite has no boolean type, so the flag is stored as the integer 1 for true and 0 for
        // false.
        stmt.bindLong(1, value.getPartNumber());
        stmt.bindLong(2, value.isViewed() ? 1L : 0L);
        // Each nullable string is bound as SQL NULL when absent, and bindString is only reached
        // with a non-null value.
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getStoryId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStoryId());
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
        // The embedded action is flattened into the four action_ columns. A part with no action
        // writes NULL to all four, so it stores the same row as an action whose four fields are
        // all null.
        final StoryPartActionEntity _tmpAction = value.getAction();
        if (_tmpAction != null) {
          if (_tmpAction.getText() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpAction.getText());
          }
          if (_tmpAction.getDeeplink() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpAction.getDeeplink());
          }
          if (_tmpAction.getBtnColor() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpAction.getBtnColor());
          }
          if (_tmpAction.getTextColor() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAction.getTextColor());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
      }
    };
    // One statement object is shared across calls. Each caller must acquire it before binding and
    // release it afterwards so the next call can reuse it.
    this.__preparedStmtOfMarkViewed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update story_part set isViewed = 1 where id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertParts(final List<StoryPartEntity> parts,
      Continuation<? super Unit> $completion) {
    // Passing true makes Room run the callable as a transaction on its coroutine executor, and the
    // caller suspends until the callable finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // All parts go in one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch. Rows skipped by OR IGNORE do not
        // count as failures.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStoryPartEntity.insert(parts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deletePartById(final String id) {
    // Fails at once if a suspending transaction is in progress, because this blocking write would
    // not take part in it.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkViewed.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and because NULL = NULL is never true in SQL, no row is updated.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count of affected rows is ignored, so an id with no matching row ends without any
      // signal.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing inside finally gives back the shared statement even when the update throws, so
      // later calls can acquire it again.
      __preparedStmtOfMarkViewed.release(_stmt);
    }
  }

  /**
   * No type converters are needed, because every bound column is a long or a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
