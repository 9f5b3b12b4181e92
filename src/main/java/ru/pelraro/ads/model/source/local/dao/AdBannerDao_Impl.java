/*
 * Inserts banners into ad_banner. The insertion adapter's bind maps an AdBannerEntity onto the
 * sixteen placeholders of its INSERT, and insertBanner runs that adapter as a suspending call
 * inside its own transaction, returning the new row id. The two static helpers bind SQL NULL for a
 * null value instead of calling the typed bind.
 */
package ru.pelraro.ads.model.source.local.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import ru.pelraro.ads.model.entity.AdBannerEntity;
import ru.pelraro.ads.model.entity.FolderBannerEntity;
import ru.pelraro.ads.model.entity.InMessageBannerEntity;
import ru.pelraro.ads.model.entity.InterstitialEntity;

/**
 * Room implementation of AdBannerDao, written in the form Room generates. The embedded folder,
 * in-message and interstitial parts are stored in their prefixed columns, all NULL when the part
 * is absent.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdBannerDao_Impl implements AdBannerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdBannerEntity> __insertionAdapterOfAdBannerEntity;

  public AdBannerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdBannerEntity = new EntityInsertionAdapter<AdBannerEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id: an
        // entity with id 0 gets a fresh row id, while one with id 7 keeps 7. OR ABORT makes a
        // clash with an existing id fail the statement. With foreign keys on, a config_id that has
        // no ad_config row also fails it.
        return "INSERT OR ABORT INTO `ad_banner` (`config_id`,`id`,`folder_position`,`folder_excludeFolders`,`folder_filterFolders`,`folder_closedTime`,`folder_min_letters_for_injection`,`folder_close_duration`,`folder_prefetch_before`,`folder_foreground_reload_enabled`,`message_type`,`message_whitelist`,`message_senderRegex`,`message_frequency`,`interstitial_timeout`,`interstitial_type`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdBannerEntity value) {
        // Bind indexes start at 1 and follow the column order of the query above.
        stmt.bindLong(1, value.getConfigId());
        stmt.bindLong(2, value.getId());
        final FolderBannerEntity _tmpFolder = value.getFolderBanner();
        // A present folder part always fills the position, minimum-letters, prefetch and reload
        // columns, with the reload flag stored as 1 or 0. Its nullable values go through the
        // null-aware helpers.
        if (_tmpFolder != null) {
          stmt.bindLong(3, _tmpFolder.getPosition());
          bindStringOrNull(stmt, 4, _tmpFolder.getExcludeFolders());
          bindStringOrNull(stmt, 5, _tmpFolder.getFilterFolders());
          bindLongOrNull(stmt, 6, _tmpFolder.getClosedTime());
          stmt.bindLong(7, _tmpFolder.getSettings().getMinLettersForAd());
          bindLongOrNull(stmt, 8, _tmpFolder.getSettings().getCloseTimeout());
          stmt.bindLong(9, _tmpFolder.getSettings().getPrefetchDistance());
          stmt.bindLong(10, _tmpFolder.getSettings().isForegroundReloadEnabled() ? 1 : 0);
        } else {
          for (int _i = 3; _i <= 10; _i++) {
            stmt.bindNull(_i);
          }
        }
        final InMessageBannerEntity _tmpMessage = value.getInMessageBanner();
        if (_tmpMessage != null) {
          // Enum types are stored by their name, and a missing type is stored as NULL.
          bindStringOrNull(stmt, 11, _tmpMessage.getType() == null ? null : _tmpMessage.getType().name());
          bindStringOrNull(stmt, 12, _tmpMessage.getFilter().getWhitelist());
          bindStringOrNull(stmt, 13, _tmpMessage.getFilter().getSenderRegex());
          final Integer _tmpFrequency = _tmpMessage.getFilter().getFrequency();
          // The nullable Integer frequency is widened to a Long before binding.
          bindLongOrNull(stmt, 14, _tmpFrequency == null ? null : _tmpFrequency.longValue());
        } else {
          for (int _i = 11; _i <= 14; _i++) {
            stmt.bindNull(_i);
          }
        }
        final InterstitialEntity _tmpInterstitial = value.getInterstitialBanner();
        if (_tmpInterstitial != null) {
          stmt.bindLong(15, _tmpInterstitial.getTimeout());
          bindStringOrNull(stmt, 16, _tmpInterstitial.getType() == null ? null : _tmpInterstitial.getType().name());
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
  }

  static void bindStringOrNull(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  static void bindLongOrNull(SupportSQLiteStatement stmt, int index, Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  @Override
  public Object insertBanner(final AdBannerEntity bannerEntity, final Continuation<? super Long> p1) {
    // The true flag runs the block on Room's transaction dispatcher, and the coroutine passed as
    // p1 is resumed with the new id.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfAdBannerEntity.insertAndReturnId(bannerEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // No type converters are needed, since every value is bound as a long, a string or NULL.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
