/*
 * Runs the `story` table's statements through Room. insertStory and deleteOlderThan are suspend
 * calls executed by CoroutinesRoom inside a write transaction. updateDateViewed blocks on the
 * caller's thread. The insertion adapter and both shared statements are built once per DAO and
 * reused, and shared statements are acquired and released around every use.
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

import ru.pelraro.stories.model.entity.StoryEntity;
import ru.pelraro.stories.model.entity.StoryPreviewEntity;

/**
 * Room DAO for the `story` table, written in the form Room 2.6.1 generates. saveStories keeps
 * the body StoryDao gives it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StoryDao_Impl extends StoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StoryEntity> __insertionAdapterOfStoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDateViewed;

  public StoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoryEntity = new EntityInsertionAdapter<StoryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row whose id already exists fail with a constraint error. Inside
        // insertStory that exception skips setTransactionSuccessful, so the transaction rolls
        // back.
        return "INSERT OR ABORT INTO `story` (`id`,`dateCreated`,`dateViewed`,`thumbnailUrl`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getDateCreated());
        if (value.getDateViewed() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDateViewed());
        }
        // thumbnailUrl is read from the nested storyPreview. A missing preview or URL binds NULL,
        // which the NOT NULL column rejects at insert time.
        final StoryPreviewEntity _tmpStoryPreview = value.getStoryPreview();
        if (_tmpStoryPreview != null) {
          if (_tmpStoryPreview.getThumbnailUrl() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpStoryPreview.getThumbnailUrl());
          }
        } else {
          stmt.bindNull(4);
        }
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict. For example, deleteOlderThan(1000) removes a story created at
        // 999 and keeps one created at 1000. Only story rows are touched.
        final String _query = "DELETE FROM story WHERE dateCreated < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDateViewed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE story SET dateViewed = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertStory(final StoryEntity story, final Continuation<? super Unit> $completion) {
    // The true flag runs the callable on Room's transaction context and suspends the caller until
    // it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStoryEntity.insert(story);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOlderThan(final long date, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands back the shared statement, or a new one while it is in use; the date is
        // bound again on every call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, date);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released only after the transaction ends, so it is back for reuse
          // even when the update throws.
          __preparedStmtOfDeleteOlderThan.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public void updateDateViewed(final String storyId, final long dateViewed) {
    // Throws if called from inside a suspending transaction, where this blocking call would run
    // outside that transaction's context.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDateViewed.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, dateViewed);
    _argIndex = 2;
    // A null id binds NULL, and `id = NULL` matches no row, so nothing is updated.
    if (storyId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storyId);
    }
    __db.beginTransaction();
    try {
      // An unknown id updates zero rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDateViewed.release(_stmt);
    }
  }

  // The `story` columns need no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
