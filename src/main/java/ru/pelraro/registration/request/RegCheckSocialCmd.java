/*
 * Describes the social signup confirmation request: the params carry the e-mail, the account mode
 * resolved from that e-mail, the sender marker and a JSON-wrapped registration token, and the
 * annotations decide which go in the query and which in the POST body. The base request class
 * sends them to the signup confirm path and handles the answer.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.util.AccountInfoUtilsKt;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;

/**
 * Confirms a signup through a social account. The social provider already vouched for the user,
 * so only the registration token id is sent, without a code; the response yields a cookie URL.
 */
@UrlPath(pathSegments = { "api", "v1", "user", "signup", "confirm"})
public class RegCheckSocialCmd extends RegServerCookieRequest<RegCheckSocialCmd.Params> {

    @Keep
    public static class Params {

        @Param(method = HttpMethod.GET, name = "act_mode")
        @Keep
        private final String mActMode;

        /**
         * Sent as a POST field read through getRegToken, not from this field, so the value is the
         * JSON wrapper built from the account id at request time.
         */
        @Param(method = HttpMethod.POST, name = "reg_token", getterName = "getRegToken", useGetter = true)
        private String mRegToken;

        @Param(method = HttpMethod.POST, name = "email")
        private final String mEmail;

        /**
         * Fixed query values shared by every instance of the params.
         */
        @Param(method = HttpMethod.GET, name = "htmlencoded")
        private static final boolean mHtmlEncoded = false;

        @Param(method = HttpMethod.GET, name = "client")
        private static final String mClient = "mobile";

        @Param(method = HttpMethod.POST, name = "from")
        private final String mXmailFrom;

        /**
         * Kept so getRegToken can read the id when the request is built.
         */
        private final AccountData mAccountData;

        public Params(@NotNull AccountData accountData, @Nullable String actMode, @Nullable String xmailFrom) {
            mAccountData = accountData;
            mEmail = accountData.getEmail();
            mActMode = actMode;
            mXmailFrom = xmailFrom;
        }

        /**
         * {"id": registration token}; null if building fails.
         */
        public String getRegToken() {
            try {
                // An id "abc" yields the string {"id":"abc"}.
                return new JSONObject().put("id", mAccountData.getId()).toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public RegCheckSocialCmd(@NotNull Context context, @NotNull AccountData accountData, boolean isSSL,
                             @Nullable String xmailFrom) {
        // The account mode is resolved from the e-mail inside the super call, because Java allows
        // no statement before it; isSSL reaches the base request unchanged.
        super(context, new Params(accountData, AccountInfoUtilsKt.resolveAccountMode(context, accountData.getEmail()),
                xmailFrom), isSSL);
    }
}
