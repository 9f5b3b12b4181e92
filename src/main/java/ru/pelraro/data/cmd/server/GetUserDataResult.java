/*
 * Holds one user profile answer and builds it from the answer's "body" object through fromJson,
 * which fills every field once; the object is never changed afterwards. fromJson fills defaults
 * for keys the server leaves out, so a caller never has to handle a missing key. Birthday is
 * converted to milliseconds, but the registration date stays in seconds. The folder meta-thread
 * states are read into a read-only list, and both getMetaThreadStates and getFolders return that
 * one list.
 */
package ru.pelraro.data.cmd.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.content.MetaThreadEnableState;

/**
 * The user's profile as the server gives it: name, birthday, phone and the meta-thread settings
 * of the account's folders.
 */
public class GetUserDataResult {

    private final String mEmail;
    private final String mFirstName;
    private final String mLastName;
    /**
     * Milliseconds when built by fromJson: the server's seconds times 1000, and 0 when the key is
     * absent.
     */
    private final long mBirthday;
    /**
     * Only the first entry of "phones"; null when that entry is missing or is not an object.
     */
    private final String mPhone;
    private final boolean mPhoneVerified;
    private final boolean mMetaThreadsEnabled;
    private final boolean mNewFolderCreated;
    /**
     * fromJson stores this as an unmodifiable list, but the constructor keeps whatever list it is
     * handed.
     */
    private final List<MetaThreadEnableState> mMetaThreadStates;
    private final ParentalMode mParentalMode;
    private final String mUserType;
    private final boolean mBoundToVk;
    private final boolean mTwoFactorEnabled;
    private final boolean mBoundToEsia;
    /**
     * Kept in the server's seconds, unlike mBirthday; 0 when absent.
     */
    private final long mRegDate;

    public GetUserDataResult(String email, String firstName, String lastName, long birthday, String phone,
            boolean phoneVerified, boolean metaThreadsEnabled, boolean newFolderCreated,
            List<MetaThreadEnableState> metaThreadStates, ParentalMode parentalMode, String userType,
            boolean boundToVk, boolean twoFactorEnabled, boolean boundToEsia, long regDate) {
        mEmail = email;
        mFirstName = firstName;
        mLastName = lastName;
        mBirthday = birthday;
        mPhone = phone;
        mPhoneVerified = phoneVerified;
        mMetaThreadsEnabled = metaThreadsEnabled;
        mNewFolderCreated = newFolderCreated;
        mMetaThreadStates = metaThreadStates;
        mParentalMode = parentalMode;
        mUserType = userType;
        mBoundToVk = boundToVk;
        mTwoFactorEnabled = twoFactorEnabled;
        mBoundToEsia = boundToEsia;
        mRegDate = regDate;
    }

    /**
     * Reads the "body" object of the user answer. The first phone is the one shown; "birthday" is
     * in seconds and kept in milliseconds; "reg_date" is in seconds and kept so; "parental_mode" is a ParentalMode
     * value ("parent", "child", empty when off).
     */
    public static GetUserDataResult fromJson(JSONObject body) {
        // A missing "name" object gives empty first and last names rather than null.
        JSONObject name = body.optJSONObject("name");
        String phone = null;
        boolean phoneVerified = false;
        JSONArray phones = body.optJSONArray("phones");
        // Only index 0 is read, so a verified phone later in the array is not seen here.
        // GetUserVerifiedPhone searches the whole array instead.
        if (phones != null && phones.length() > 0) {
            JSONObject first = phones.optJSONObject(0);
            if (first != null) {
                phone = first.optString("phone", null);
                phoneVerified = first.optBoolean("verified", false);
            }
        }
        // A folder entry that is not a JSON object is skipped. A missing "id" reads as 0, and a
        // missing "state" reads as 0 before being passed to findByValue with DISABLED as its
        // second argument.
        List<MetaThreadEnableState> states = new ArrayList<>();
        JSONArray folders = body.optJSONArray("meta_threads_folders");
        if (folders != null) {
            for (int i = 0; i < folders.length(); i++) {
                JSONObject folder = folders.optJSONObject(i);
                if (folder != null) {
                    states.add(new MetaThreadEnableState(folder.optLong("id"),
                            MetaThreadEnableState.State.Companion.findByValue(folder.optInt("state"),
                                    MetaThreadEnableState.State.DISABLED)));
                }
            }
        }
        String parentalMode = body.optString("parental_mode", "");
        // The mode stays OFF unless some ParentalMode's getValue() equals the string exactly. The
        // loop has no break, so the last matching value wins.
        ParentalMode mode = ParentalMode.OFF;
        for (ParentalMode value : ParentalMode.values()) {
            if (value.getValue().equals(parentalMode)) {
                mode = value;
            }
        }
        // Example: "birthday": 1000 becomes 1000000 ms, while "reg_date": 1000 stays 1000. Email
        // and user type default to null, and the flags default to false.
        return new GetUserDataResult(
                body.optString("email", null),
                name != null ? name.optString("first", "") : "",
                name != null ? name.optString("last", "") : "",
                body.optLong("birthday", 0L) * 1000L,
                phone,
                phoneVerified,
                body.optBoolean("meta_threads_enabled", false),
                body.optBoolean("new_folder_created", false),
                Collections.unmodifiableList(states),
                mode,
                body.optString("user_type", null),
                body.optBoolean("bound_to_vk", false),
                body.optBoolean("two_factor_enabled", false),
                body.optBoolean("bound_to_esia", false),
                body.optLong("reg_date", 0L));
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public long getBirthday() {
        return mBirthday;
    }

    public String getPhone() {
        return mPhone;
    }

    public boolean isPhoneVerified() {
        return mPhoneVerified;
    }

    public boolean isMetaThreadsEnabled() {
        return mMetaThreadsEnabled;
    }

    public boolean isNewFolderCreated() {
        return mNewFolderCreated;
    }

    public ParentalMode getParentalMode() {
        return mParentalMode;
    }

    public String getUserType() {
        return mUserType;
    }

    public boolean isBoundToVk() {
        return mBoundToVk;
    }

    public boolean isTwoFactorEnabled() {
        return mTwoFactorEnabled;
    }

    public boolean isBoundToEsia() {
        return mBoundToEsia;
    }

    public long getRegDate() {
        return mRegDate;
    }

    /**
     * Same list as getFolders; empty when the answer has no folders.
     */
    public List<MetaThreadEnableState> getMetaThreadStates() {
        return mMetaThreadStates;
    }

    /**
     * The folders whose meta-thread setting the server holds.
     */
    public List<MetaThreadEnableState> getFolders() {
        return mMetaThreadStates;
    }
}
