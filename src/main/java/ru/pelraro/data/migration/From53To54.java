/*
 * Converts preferences stored as JSON array strings into string-set preferences under the same
 * keys. It handles two keys per account, derived from each login, and four global push-filtration
 * keys. Every key passes through copyStringSetPreference, which parses the JSON with
 * parseJsonStringSet and overwrites the old string value.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccountFoldersPushFiltersKeyStore;
import ru.pelraro.util.log.Log;

public class From53To54 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From53To54");

    public From53To54(Context context) {
        super(context);
    }

    /**
     * Missing keys and empty strings are skipped. A key that already holds a set makes getString
     * throw ClassCastException, so running this step a second time over converted keys fails.
     */
    private void copyStringSetPreference(SharedPreferences preferences, String key) {
        String preferenceValue = preferences.getString(key, "");
        if (!TextUtils.isEmpty(preferenceValue)) {
            SharedPreferences.Editor editor = preferences.edit();
            // If parsing fails, the result may be partial or empty, and it still replaces the
            // original string.
            Set<String> value = parseJsonStringSet(preferenceValue);
            editor.putStringSet(key, value);
            editor.apply();
        }
    }

    /**
     * Converts each array element with toString. For example, ["a",5,"a"] becomes {"a","5"},
     * because the duplicates collapse in the set. On a JSONException the error is logged and the
     * elements collected so far are returned.
     */
    private Set<String> parseJsonStringSet(String data) {
        Set<String> result = new HashSet<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonArray.get(i).toString());
            }
        } catch (JSONException e) {
            log.e(e.getMessage(), e);
        }
        return result;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        final Context context = getContext();
        final List<MailboxProfile> profiles = ((MailApplication)context.getApplicationContext()).getDataManager().getAccountsFromDB();

        // Both keys for each login come from AccountFoldersPushFiltersKeyStore. Profiles are
        // loaded through the application's data manager.
        for (MailboxProfile profile : profiles) {
            AccountFoldersPushFiltersKeyStore keys = new AccountFoldersPushFiltersKeyStore(profile.getLogin());
            copyStringSetPreference(defaultSharedPreferences, keys.getUncheckedDataSetKey());
            copyStringSetPreference(defaultSharedPreferences, keys.getReservedUncheckedDataSetKey());
        }

        copyStringSetPreference(defaultSharedPreferences, "push_filtration_social_set");
        copyStringSetPreference(defaultSharedPreferences, "push_filtration_social_set_reserved");
        copyStringSetPreference(defaultSharedPreferences, "push_filtration_coupon_set");
        copyStringSetPreference(defaultSharedPreferences, "push_filtration_coupon_set_reserved");
    }
}
