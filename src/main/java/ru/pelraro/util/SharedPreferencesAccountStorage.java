/*
 * Keeps mailbox profiles in SharedPreferences, grouped by a category string, as a string set of
 * small JSON objects holding login and type. Each category is stored under its own key built by
 * getKey. addAccount and removeAccount read the set, copy it, change the copy and write it back.
 * getAccountsByType parses every stored string back into a MailboxProfile. Removal matches by the
 * exact serialized text, so it depends on serializeProfile giving the same string it produced when
 * the entry was added. JSON errors are printed and swallowed, so a failed add or remove leaves the
 * preferences unchanged.
 */
package ru.pelraro.util;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

public class SharedPreferencesAccountStorage {

    private final SharedPreferences prefs;

    public SharedPreferencesAccountStorage(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Both fields must be present, and type must be the name of an Authenticator.Type constant.
     * Only login and type are restored, and any other profile state is not stored.
     */
    private static MailboxProfile parseProfile(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        String login = json.getString("login");
        String type = json.getString("type");
        MailboxProfile profile = new MailboxProfile(login);
        profile.setType(Authenticator.Type.valueOf(type));
        return profile;
    }

    /**
     * Login is not checked, so a profile with a null login but a set type still counts as valid.
     */
    private static boolean isValidProfile(MailboxProfile profile) {
        return profile != null && profile.getType() != null;
    }

    /**
     * Invalid profiles are reported as JSONException, so the callers' existing catch blocks also
     * cover them.
     */
    private static String serializeProfile(MailboxProfile profile) throws JSONException {
        if (!isValidProfile(profile)) {
            throw new JSONException("Invalid profile");
        }
        JSONObject json = new JSONObject();
        json.put("login", profile.getLogin());
        json.put("type", profile.getType().name());
        return json.toString();
    }

    /**
     * Adding an account with the same login and type twice produces the same string, so the set
     * keeps just one entry.
     */
    public void addAccount(String category, MailboxProfile account) {
        try {
            String accountString = serializeProfile(account);
            Set<String> accounts = prefs.getStringSet(getKey(category), null);
            if (accounts == null) {
                accounts = new HashSet<>();
            } else {
                // The set returned by SharedPreferences must not be modified in place
                accounts = new HashSet<>(accounts);
            }
            accounts.add(accountString);
            prefs.edit()
                    .putStringSet(getKey(category), accounts)
                    .apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, category "mail" maps to the key "pref_storage_mail".
     */
    private static String getKey(String category) {
        return "pref_storage_" + category;
    }

    /**
     * Returns an empty list when the category has no stored set. Unparsable entries are skipped,
     * and the order follows the set's iteration, not the order of insertion.
     */
    public List<MailboxProfile> getAccountsByType(String category) {
        List<MailboxProfile> accounts = new ArrayList<>();
        Set<String> stringSet = prefs.getStringSet(getKey(category), null);
        if (stringSet != null) {
            for (String accountString : stringSet) {
                try {
                    accounts.add(parseProfile(accountString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return accounts;
    }

    public void removeAccount(String category, MailboxProfile account) {
        try {
            Set<String> stringSet = prefs.getStringSet(getKey(category), null);
            if (stringSet != null) {
                // The set returned by SharedPreferences must not be modified in place
                stringSet = new HashSet<>(stringSet);
                stringSet.remove(serializeProfile(account));
                // Removing the key when the set is empty makes the category read as absent again,
                // the same as one that was never written.
                if (stringSet.isEmpty()) {
                    prefs.edit().remove(getKey(category)).apply();
                } else {
                    prefs.edit()
                            .putStringSet(getKey(category), stringSet)
                            .apply();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
