/*
 * Carries one account's profile and counters to another app as a JSON string, and builds the
 * Bundles that answer an accounts request. Producers build instances and call onSuccess, or one of
 * the other on* methods when there is no list. Each Bundle carries an int status code under
 * KEY_RES_CODE. Only a successful Bundle also carries the JSON strings under KEY_ACCOUNTS, which
 * the receiver turns back into instances with from.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mail account offered to an app that signs in through this one. It crosses processes as a
 * JSON string inside the Bundle that getOAuthAccounts returns.
 */
public class OAuthAccountInfo {

    /**
     * These key names must match between toJson and from, since the JSON is the only form that
     * crosses processes.
     */
    private static final String KEY_LOGIN = "login";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_AVATAR_URL = "avatar_url";
    private static final String KEY_ENTRANCE_COUNT = "entrance_count";
    private static final String KEY_UNREAD_COUNT = "unread_count";
    private static final String KEY_BIRTH_DATE = "birth_date";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_OPEN_INBOX_TEXT = "open_inbox_text";

    private final String login;
    private final String firstName;
    private final String lastName;
    private final String avatarUrl;
    private final int entranceCount;
    private final int unreadCount;
    /**
     * Null means unknown. In JSON it travels as milliseconds since the epoch, or not at all.
     */
    private final Date birthDate;
    private final String phone;
    private final String openInboxText;

    public OAuthAccountInfo(String login, String firstName, String lastName, String avatarUrl,
                            int entranceCount, int unreadCount, @Nullable Date birthDate,
                            @Nullable String phone, String openInboxText) {
        this.login = login;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUrl = avatarUrl;
        this.entranceCount = entranceCount;
        this.unreadCount = unreadCount;
        this.birthDate = birthDate;
        this.phone = phone;
        this.openInboxText = openInboxText;
    }

    public String getLogin() {
        return login;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getEntranceCount() {
        return entranceCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Nullable
    public Date getBirthDate() {
        return birthDate;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    public String getOpenInboxText() {
        return openInboxText;
    }

    /**
     * With org.json, put with a null value drops the key. So null strings and a null birth date
     * are simply absent from the output, and from reads them back as null.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_LOGIN, login);
            json.put(KEY_FIRST_NAME, firstName);
            json.put(KEY_LAST_NAME, lastName);
            json.put(KEY_AVATAR_URL, avatarUrl);
            json.put(KEY_ENTRANCE_COUNT, entranceCount);
            json.put(KEY_UNREAD_COUNT, unreadCount);
            if (birthDate != null) {
                json.put(KEY_BIRTH_DATE, birthDate.getTime());
            }
            json.put(KEY_PHONE, phone);
            json.put(KEY_OPEN_INBOX_TEXT, openInboxText);
            return json.toString();
        } catch (JSONException e) {
            // put fails only on a null name or a non-finite number, neither of which occurs here,
            // so this is turned into an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when the string is not an account entry.
     */
    @Nullable
    public static OAuthAccountInfo from(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // The key exists only when toJson had a non-null date, so its absence maps back to
            // null.
            Date birthDate = object.has(KEY_BIRTH_DATE) ? new Date(object.getLong(KEY_BIRTH_DATE)) : null;
            // Login is the one required key: getString throws when it is missing, and from then
            // returns null. The other fields fall back to null for strings and 0 for counts, so
            // {"login":"a"} gives null names, phone and text, and zero counts.
            return new OAuthAccountInfo(object.getString(KEY_LOGIN), object.optString(KEY_FIRST_NAME, null),
                    object.optString(KEY_LAST_NAME, null), object.optString(KEY_AVATAR_URL, null),
                    object.optInt(KEY_ENTRANCE_COUNT), object.optInt(KEY_UNREAD_COUNT), birthDate,
                    object.optString(KEY_PHONE, null), object.optString(KEY_OPEN_INBOX_TEXT, null));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * An empty list still gives RESULT_OK with an empty array; onNoAccounts is the separate status
     * for that case.
     */
    public static Bundle onSuccess(List<OAuthAccountInfo> accounts) {
        ArrayList<String> list = new ArrayList<>();
        for (OAuthAccountInfo account : accounts) {
            list.add(account.toJson());
        }
        Bundle bundle = withStatus(OperationStatus.RESULT_OK);
        bundle.putStringArrayList(OAuthAccountsConnection.KEY_ACCOUNTS, list);
        return bundle;
    }

    public static Bundle onNoAccounts() {
        return withStatus(OperationStatus.NO_ACCOUNTS);
    }

    public static Bundle onAccessDenied() {
        return withStatus(OperationStatus.ACCESS_DENIED);
    }

    public static Bundle onRemoteError() {
        return withStatus(OperationStatus.REMOTE_ERROR);
    }

    /**
     * Every Bundle built here carries a code. The receiver maps it back with OperationStatus.from,
     * where an unknown code counts as REMOTE_ERROR.
     */
    private static Bundle withStatus(OperationStatus status) {
        Bundle bundle = new Bundle();
        bundle.putInt(OAuthAccountsConnection.KEY_RES_CODE, status.getCode());
        return bundle;
    }
}
