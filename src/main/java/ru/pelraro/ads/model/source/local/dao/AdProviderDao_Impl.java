/*
 * Writes ad provider rows. The constructor builds one insertion adapter that flattens an
 * AdProviderEntity, including its nested extras, into the 35 values of a single INSERT.
 * insertProvider runs that adapter in a transaction on Room's coroutine executor. Nullable values
 * go through the shared null-aware binders of AdBannerDao_Impl, so a provider with no extras, or
 * with only one of its two extras parts, still binds every column.
 */
package ru.pelraro.ads.model.source.local.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.pelraro.ads.model.entity.AdExtras;
import ru.pelraro.ads.model.entity.AdParallaxExtras;
import ru.pelraro.ads.model.entity.AdProviderEntity;
import ru.pelraro.ads.model.entity.AdRbExtras;

import static ru.pelraro.ads.model.source.local.dao.AdBannerDao_Impl.bindLongOrNull;
import static ru.pelraro.ads.model.source.local.dao.AdBannerDao_Impl.bindStringOrNull;

/**
 * Room implementation of AdProviderDao, written in the form Room generates. Columns follow the
 * provider SELECT of AdConfigDao_Impl; an absent extras part (or its parallax / rb part) leaves its
 * prefixed columns NULL.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdProviderDao_Impl implements AdProviderDao {
  private final RoomDatabase __db;

  // Built once per DAO and reused for every insert, so the compiled statement and its bindings
  // outlive a single call.
  private final EntityInsertionAdapter<AdProviderEntity> __insertionAdapterOfAdProviderEntity;

  public AdProviderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdProviderEntity = new EntityInsertionAdapter<AdProviderEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a row that breaks a constraint throws instead of being skipped. The id
        // placeholder is wrapped in nullif, so an id of 0 is written as NULL and the database
        // assigns the key; any other id is written as given.
        return "INSERT OR ABORT INTO `ad_provider` (`provider`,`placement_id`,`timeout`,`preload`,`heavy`,`autonomous`,`my_target_payload`,`my_target_data`,`fb_bid`,`prebid_id`,`banner_id`,`id`,`extras_banner_id`,`extras_tracking_link`,`extras_type`,`extras_adChoices`,`extras_parallax_image_url`,`extras_parallax_image_width`,`extras_parallax_image_height`,`extras_parallax_places`,`extras_parallax_compact_places`,`extras_parallax_age_restrictions`,`extras_rb_mediation`,`extras_rb_title`,`extras_rb_description`,`extras_rb_icon_url`,`extras_rb_image_url`,`extras_rb_image_extra_url`,`extras_rb_rating`,`extras_rb_deep_link`,`extras_rb_call_to_action`,`extras_rb_extern_id`,`extras_rb_disclaimer`,`extras_rb_age_restrictions`,`extras_rb_priced_event_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdProviderEntity value) {
        // The provider type is written by its enum name, so renaming a constant changes what later
        // rows store.
        stmt.bindString(1, value.getType().name());
        stmt.bindString(2, value.getPlacementId());
        stmt.bindLong(3, value.getDelayTimeout());
        // Booleans are stored as 1 or 0, since SQLite has no boolean type.
        stmt.bindLong(4, value.getPreload() ? 1 : 0);
        stmt.bindLong(5, value.getHeavy() ? 1 : 0);
        stmt.bindLong(6, value.getAutonomous() ? 1 : 0);
        bindStringOrNull(stmt, 7, value.getMytargetPayload());
        bindStringOrNull(stmt, 8, value.getMytargetData());
        bindStringOrNull(stmt, 9, value.getFbBid());
        bindStringOrNull(stmt, 10, value.getPrebidId());
        bindLongOrNull(stmt, 11, value.getBannerId());
        stmt.bindLong(12, value.getId());
        // Columns 13 to 35 are all the extras columns. They are cleared first because the
        // adapter's statement is reused, so a provider without extras could otherwise keep the
        // previous row's values.
        for (int _i = 13; _i <= 35; _i++) {
          stmt.bindNull(_i);
        }
        final AdExtras _tmpExtras = value.getExtras();
        if (_tmpExtras == null) {
          // With no extras, the row is inserted with every extras column NULL.
          return;
        }
        bindLongOrNull(stmt, 13, _tmpExtras.getBannerId());
        bindStringOrNull(stmt, 14, _tmpExtras.getTrackingLink());
        // The extras type is stored by enum name, or NULL when it is unset.
        bindStringOrNull(stmt, 15, _tmpExtras.getType() == null ? null : _tmpExtras.getType().name());
        bindStringOrNull(stmt, 16, _tmpExtras.getAdChoices());
        final AdParallaxExtras _tmpParallax = _tmpExtras.getParallax();
        if (_tmpParallax != null) {
          bindStringOrNull(stmt, 17, _tmpParallax.getImageUrl());
          final Integer _tmpWidth = _tmpParallax.getImageWidth();
          // Width and height are widened from Integer to long, and null stays null.
          bindLongOrNull(stmt, 18, _tmpWidth == null ? null : _tmpWidth.longValue());
          final Integer _tmpHeight = _tmpParallax.getImageHeight();
          bindLongOrNull(stmt, 19, _tmpHeight == null ? null : _tmpHeight.longValue());
          // Places and compact places are bound without a null check, so they always get a number
          // when a parallax part exists.
          stmt.bindLong(20, _tmpParallax.getPlaces());
          stmt.bindLong(21, _tmpParallax.getCompactPlaces());
          bindStringOrNull(stmt, 22, _tmpParallax.getAgeRestrictions());
        }
        // The rb part is checked on its own. Extras can carry parallax, rb, both or neither, and
        // an absent part leaves its columns NULL.
        final AdRbExtras _tmpRb = _tmpExtras.getRbExtras();
        if (_tmpRb != null) {
          bindStringOrNull(stmt, 23, _tmpRb.getMediation());
          bindStringOrNull(stmt, 24, _tmpRb.getTitle());
          bindStringOrNull(stmt, 25, _tmpRb.getDescription());
          bindStringOrNull(stmt, 26, _tmpRb.getIconUrl());
          bindStringOrNull(stmt, 27, _tmpRb.getImageUrl());
          bindStringOrNull(stmt, 28, _tmpRb.getImageExtraUrl());
          bindStringOrNull(stmt, 29, _tmpRb.getRating());
          bindStringOrNull(stmt, 30, _tmpRb.getDeepLink());
          bindStringOrNull(stmt, 31, _tmpRb.getCallToAction());
          bindStringOrNull(stmt, 32, _tmpRb.getExternId());
          bindStringOrNull(stmt, 33, _tmpRb.getDisclaimer());
          bindStringOrNull(stmt, 34, _tmpRb.getAgeRestrictions());
          bindStringOrNull(stmt, 35, _tmpRb.getPricedEventType());
        }
      }
    };
  }

  @Override
  public Object insertProvider(final AdProviderEntity providerEntity, final Continuation<? super Unit> p1) {
    // The true flag makes Room run the callable on its transaction executor. Called from
    // AdConfigDao.saveConfig, the transaction here nests inside the save's own transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAdProviderEntity.insert(providerEntity);
          // The transaction is marked successful only after the insert returns. If the insert
          // throws, endTransaction rolls it back, and as a nested transaction that makes the whole
          // outer transaction roll back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // No type converters are needed, since every column is bound from a string, a number or an enum
  // name.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
