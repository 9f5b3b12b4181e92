/*
 * Fetches the account's security summary, parses its "body" object into UserSecurity, and saves
 * that same raw object as a string in the account's user data. fromJson and parse turn the saved
 * string back into UserSecurity through the same fromJsonObject and defaults, so a saved copy and
 * a fresh answer read alike. ExtraEmailStatus and ExtraEmail model the items of the "extra_emails"
 * array.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Log;

/**
 * Loads the security state of the account (password policy, bound emails and phones, the
 * non-compliance type) and keeps it in the account's user data under "account_key_security_info",
 * where the promo sheets and markdown variables read it.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "security"})
public class UserSecurityCommand extends ServerCommandBase<ServerCommandEmailParams, UserSecurityCommand.UserSecurity> {

    // The user-data key under which onPostExecuteRequest saves the raw body.
    public static final String KEY_SECURITY_INFO = "account_key_security_info";

    private static final Log LOG = Log.getLog("UserSecurityCommand");

    public UserSecurityCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected UserSecurity onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // getJSONObject throws when "body" is missing or is not an object, so such an answer
            // fails as PostExecuteException and nothing is stored.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            UserSecurity security = UserSecurity.fromJsonObject(body);
            String login = getParams().getLogin();
            // Without a login the parsed result is still returned, only not saved.
            if (login != null) {
                Authenticator.getAccountManagerWrapper(getContext())
                        .setUserData(new Account(login, "com.my.mail"), KEY_SECURITY_INFO, body.toString());
            }
            return security;
        } catch (JSONException e) {
            LOG.e("Unable to parse user security", e);
            // On a parse error the old stored value stays as it was.
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    public enum ExtraEmailStatus {
        VERIFIED,
        NON_VERIFIED,
        UNKNOWN;

        /**
         * Matching ignores case and accepts two spellings for non-verified. Null, empty or any
         * other value gives UNKNOWN, since equalsIgnoreCase returns false for null.
         */
        static ExtraEmailStatus from(String value) {
            if ("verified".equalsIgnoreCase(value)) {
                return VERIFIED;
            }
            if ("non_verified".equalsIgnoreCase(value) || "not_verified".equalsIgnoreCase(value)) {
                return NON_VERIFIED;
            }
            return UNKNOWN;
        }
    }

    public static class ExtraEmail {
        private final String mEmail;
        private final ExtraEmailStatus mStatus;

        public ExtraEmail(String email, ExtraEmailStatus status) {
            mEmail = email;
            mStatus = status;
        }

        public String getEmail() {
            return mEmail;
        }

        public ExtraEmailStatus getStatus() {
            return mStatus;
        }
    }

    // An immutable view of one answer; mExtraEmails is the unmodifiable list that fromJsonObject
    // builds.
    public static class UserSecurity {
        private final boolean mPasswordChangeDisabled;
        private final boolean mPasswordChangeNeeded;
        private final int mValidEmailsCount;
        private final int mValidPhonesCount;
        private final List<ExtraEmail> mExtraEmails;
        private final String mNpcType;

        public UserSecurity(boolean passwordChangeDisabled, boolean passwordChangeNeeded,
                int validEmailsCount, int validPhonesCount, List<ExtraEmail> extraEmails, String npcType) {
            mPasswordChangeDisabled = passwordChangeDisabled;
            mPasswordChangeNeeded = passwordChangeNeeded;
            mValidEmailsCount = validEmailsCount;
            mValidPhonesCount = validPhonesCount;
            mExtraEmails = extraEmails;
            mNpcType = npcType;
        }

        public boolean isPasswordChangeDisabled() {
            return mPasswordChangeDisabled;
        }

        public boolean isPasswordChangeNeeded() {
            return mPasswordChangeNeeded;
        }

        public int getValidEmailsCount() {
            return mValidEmailsCount;
        }

        public int getValidPhonesCount() {
            return mValidPhonesCount;
        }

        public List<ExtraEmail> getExtraEmails() {
            return mExtraEmails;
        }

        public String getNpcType() {
            return mNpcType;
        }

        static UserSecurity fromJsonObject(JSONObject json) {
            List<ExtraEmail> extraEmails = new ArrayList<>();
            // A missing array gives an empty list, items that are not objects are skipped, and a
            // missing email becomes an empty string. For [{"email":"e1","status":"Verified"}, 7]
            // the result is one ExtraEmail, e1, with VERIFIED.
            JSONArray emails = json.optJSONArray("extra_emails");
            if (emails != null) {
                for (int i = 0; i < emails.length(); i++) {
                    JSONObject item = emails.optJSONObject(i);
                    if (item != null) {
                        extraEmails.add(new ExtraEmail(item.optString("email", ""),
                                ExtraEmailStatus.from(item.optString("status"))));
                    }
                }
            }
            // Each missing key has a default: both flags false, both counts 0 and npc type "0".
            // The list is wrapped so callers cannot change it.
            return new UserSecurity(
                    json.optBoolean("password_change_disabled", false),
                    json.optBoolean("need_change_password", false),
                    json.optInt("valid_emails", 0),
                    json.optInt("valid_phones", 0),
                    Collections.unmodifiableList(extraEmails),
                    json.optString("npc_type", "0"));
        }

        /**
         * Parses the stored JSON; null or malformed input gives null.
         */
        @Nullable
        public static UserSecurity fromJson(@Nullable String json) {
            // TextUtils.isEmpty covers both null and the empty string.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                return fromJsonObject(new JSONObject(json));
            } catch (JSONException e) {
                return null;
            }
        }

        @Nullable
        public static UserSecurity parse(@Nullable String json) {
            return fromJson(json);
        }
    }
}
