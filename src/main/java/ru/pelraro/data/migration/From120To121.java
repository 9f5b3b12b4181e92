/*
 * Moves push-notification filter settings out of the default SharedPreferences and into SQLite
 * tables. migrate creates push_filter_item, push_filter_group and filter_action, then calls
 * migrateFilters. migrateFilters inserts one group row per PushFilter.Type with its stored flag,
 * one item row per social or service entry from a JSON preference, and one item row per folder,
 * all first marked unfiltered. It then sets state to true for ids found in the old string-set
 * preferences. Every old key it reads is queued for removal on a single editor that is applied at
 * the end.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.AccountFoldersPushFiltersKeyStore;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterExtKt;

public class From120To121 extends MigrationWithContext implements Migration {

    /**
     * Converts stored string ids to Long; a non-numeric entry throws NumberFormatException, which
     * no caller catches, so it propagates out of migrate.
     */
    private static final Transformer<String, Long> parseLongTransformer = new Transformer<String, Long>() {

        @Override
        public Long transform(String input) {
            return Long.parseLong(input);
        }

    };

    /**
     * Java runs field initializers after the super(context) call returns, so this line can read
     * the context passed to the constructor.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

    public From120To121(Context context) {
        super(context);
    }

    /**
     * Writes one push_filter_item row and ignores the value insert returns. Because SQLite treats
     * NULLs as distinct in a UNIQUE constraint, rows with a NULL account never collide on
     * UNIQUE(account, title, id, item_type).
     */
    private void insertFilterItem(SQLiteDatabase db, String account, String title, Long id, boolean isFiltered, PushFilter.Type type) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("account", account);
        cv.put("id", id);
        cv.put("state", isFiltered);
        cv.put("item_type", type.toString());
        db.insert("push_filter_item", null, cv);
    }

    /**
     * Each folder row starts with state false; migrateFilters later turns on the folders the user
     * had checked, for each account.
     */
    private void insertFolderItems(SQLiteDatabase db, List<RawFolder> folders){
        for (RawFolder folder : folders) {
            insertFilterItem(db, folder.account, folder.name, folder.id, false, PushFilter.Type.FOLDER);
        }
    }

    private void insertFilterGroup(SQLiteDatabase db, PushFilter.Type type, boolean isFiltered) {
        ContentValues cv = new ContentValues();
        cv.put("item_type", type.toString());
        cv.put("state", isFiltered);
        db.insert("push_filter_group", null, cv);
    }

    /**
     * Writes exactly one row per PushFilter.Type value, which fits the UNIQUE(item_type)
     * constraint on push_filter_group. Each row's state is the boolean preference under
     * PushFilterExtKt.getKey(type), which defaults to false when the key is absent.
     */
    private void insertFilterGroups(SQLiteDatabase db) {
        for (PushFilter.Type type : PushFilter.Type.values()) {
            insertFilterGroup(db, type, isGroupEnabled(type));
        }
    }

    /**
     * Social and service entries have no account, so that column stays NULL. The names become
     * titles, and the ids that readServiceIds stored as strings are parsed back to Long here.
     */
    private void insertSocialAndServiceItems(SQLiteDatabase db) {
        for (Map.Entry<String, String> entry : readServiceIds("social").entrySet()) {
            insertFilterItem(db, null, entry.getKey(), Long.parseLong(entry.getValue()), false, PushFilter.Type.SOCIAL);
        }
        for (Map.Entry<String, String> entry : readServiceIds("service").entrySet()) {
            insertFilterItem(db, null, entry.getKey(), Long.parseLong(entry.getValue()), false, PushFilter.Type.SERVICE);
        }
    }

    /**
     * Parses the JSON object under push_social_networks_and_services_id and returns name-to-id
     * pairs from the array under the given key. A missing preference gives an empty map. A
     * JSONException, such as a missing key or field, is logged, and any entries read before it are
     * still returned. The TreeMap keeps names sorted, and a repeated name keeps its last id.
     */
    private Map<String, String> readServiceIds(String key) {
        Map<String, String> item = new TreeMap<>();
        try {
            String mainJsonString = getPreferences().getString("push_social_networks_and_services_id", null);
            if (mainJsonString == null) {
                return item;
            }

            JSONArray jsonArray = new JSONObject(mainJsonString).getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                // The int id is kept as a string: an element {"name":"a","id":42} becomes the
                // entry a -> "42".
                item.put(jsonObject.getString("name"), String.valueOf(jsonObject.getInt("id")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Returns every folder except five fixed ids, in index order. An account appears once for each
     * folder it owns.
     */
    private List<RawFolder> readRawFolders(SQLiteDatabase db) {
        List<RawFolder> result = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT `account`, `_id`, `name` FROM `folder` WHERE (`_id` <> 500001" +
                " AND `_id` <> 500000" +
                " AND `_id` <> 950" +
                " AND `_id` <> 500002" +
                " AND `_id` <> 500009" +
                " ) ORDER BY `index` ", new String[]{});
        while (cursor.moveToNext()) {
            String account = cursor.getString(0);
            Long id = cursor.getLong(1);
            String name = cursor.getString(2);
            result.add(new RawFolder(account, name, id));
        }
        cursor.close();
        return result;
    }

    /**
     * Reads the old per-account set of checked folder ids under the key built by
     * AccountFoldersPushFiltersKeyStore; an absent key gives an empty collection.
     */
    private Collection<Long> getCheckedFolderIds(String account) {
        AccountFoldersPushFiltersKeyStore keyStore = new AccountFoldersPushFiltersKeyStore(account);
        return CollectionUtils.collect(getPreferences().getStringSet(keyStore.getCheckedDataSetKey(), Collections.<String>emptySet()), parseLongTransformer);
    }

    private Collection<Long> getCouponIds() {
        return CollectionUtils.collect(getPreferences().getStringSet("push_filtration_coupon_set", Collections.<String>emptySet()), parseLongTransformer);
    }

    private Collection<Long> getSocialIds() {
        return CollectionUtils.collect(getPreferences().getStringSet("push_filtration_social_set", Collections.<String>emptySet()), parseLongTransformer);
    }

    private boolean isGroupEnabled(PushFilter.Type type) {
        String key = PushFilterExtKt.getKey(type);
        return getPreferences().getBoolean(key, false);
    }

    /**
     * Matches on account as well as id, so the same folder id under another account keeps its
     * state.
     */
    private void enableFolderItem(SQLiteDatabase db, Long folderId, String account) {
        ContentValues cv = new ContentValues();
        cv.put("state", true);
        db.update("push_filter_item", cv,
                "`id` = ? AND `item_type` = ? AND `account` = ?",
                new String[]{folderId.toString(), "FOLDER", account});
    }

    /**
     * Matches only on id and type, with no account term. SOCIAL and SERVICE rows were inserted
     * with a NULL account, which an account = ? comparison could never match. An id that has no
     * row updates nothing.
     */
    private void enableItemByType(SQLiteDatabase db, Long id, PushFilter.Type itemType) {
        ContentValues cv = new ContentValues();
        cv.put("state", true);
        db.update("push_filter_item", cv,
                "`id` = ? AND `item_type` = ?",
                new String[]{id.toString(), itemType.toString()});
    }

    private void migrateFilters(SQLiteDatabase db) {
        // Removals on this editor stay invisible to reads until apply() at the end, so the getters
        // below still see the keys queued for removal here.
        SharedPreferences.Editor editor = getPreferences().edit();
        insertFilterGroups(db);
        insertSocialAndServiceItems(db);

        // This is only queued; readServiceIds has already run above and nothing reads this key
        // again.
        editor.remove("push_social_networks_and_services_id");

        // An id in the old social set that has no inserted SOCIAL row matches nothing and is
        // dropped.
        for(Long socialId : getSocialIds()) {
            enableItemByType(db, socialId, PushFilter.Type.SOCIAL);
        }

        editor.remove("push_filtration_social_set");
        editor.remove("push_filtration_social_set_reserved");

        // Ids from the old coupon set are enabled as SERVICE items.
        for (Long couponId : getCouponIds()) {
            enableItemByType(db, couponId, PushFilter.Type.SERVICE);
        }

        editor.remove("push_filtration_coupon_set");
        editor.remove("push_filtration_coupon_set_reserved");

        List<RawFolder> folders = readRawFolders(db);

        // Builds the distinct accounts that own at least one listed folder. removeFolderKeys runs
        // only inside the loop over these, so an account with no such folder keeps its old folder
        // keys.
        Set<String> accounts = new HashSet<>(CollectionUtils.collect(folders, new Transformer<RawFolder, String>() {
            @Override
            public String transform(RawFolder input) {
                return input.account;
            }
        }));

        // The folder rows must exist before the loop below, because enableFolderItem only updates
        // rows and never inserts them.
        insertFolderItems(db, folders);

        for(String account : accounts) {
            for (Long folderId : getCheckedFolderIds(account)) {
                enableFolderItem(db, folderId, account);
            }

            removeFolderKeys(account, editor);
        }

        // Applies all queued removals in one go; apply() gives no result, and these preference
        // changes are separate from the database writes above.
        editor.apply();
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    private void removeFolderKeys(String account, SharedPreferences.Editor editor) {
        AccountFoldersPushFiltersKeyStore keyStore = new AccountFoldersPushFiltersKeyStore(account);
        editor.remove(keyStore.getCheckedDataSetKey());
        editor.remove(keyStore.getUncheckedDataSetKey());
        editor.remove(keyStore.getReservedCheckedDataSetKey());
        editor.remove(keyStore.getReservedUncheckedDataSetKey());
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // filter_action is only created here; this migration writes no rows to it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `push_filter_item` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `account` VARCHAR , `title` VARCHAR , `id` BIGINT , `state` SMALLINT , `item_type` VARCHAR , UNIQUE (`account`,`title`,`id`,`item_type`) ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `push_filter_group` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `item_type` VARCHAR , `state` SMALLINT ,  UNIQUE (`item_type`)) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `filter_action` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `item_id` BIGINT , `previous_state` SMALLINT , `action_type` VARCHAR , UNIQUE (`_id`) ) ");

        migrateFilters(db);
    }

    /**
     * Carries one folder row from readRawFolders to insertFolderItems and supplies the account
     * list for migrateFilters.
     */
    private static class RawFolder {
        public final String account;
        public final String name;
        public final Long id;

        public RawFolder(String account, String name, Long id) {
            this.account = account;
            this.name = name;
            this.id = id;
        }
    }
}
