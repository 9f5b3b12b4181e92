/*
 * Sends the signup confirmation request to api/v1/user/signup/confirm and takes its reply through
 * RegServerCookieRequest, which yields the cookie URL. Params gathers the request fields:
 * act_mode, htmlencoded=false and client=mobile as GET parameters, and email, from and reg_token
 * as POST parameters. Email and act_mode are fixed at construction, while reg_token is built from
 * the AccountData each time getRegToken runs.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.util.AccountInfoUtilsKt;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Log;

@UrlPath(pathSegments = { "api", "v1", "user", "signup", "confirm"})
public class RegCheckCmd extends RegServerCookieRequest<RegCheckCmd.Params> {
    private static final Log LOG = Log.getLog("RegCheckCmd");

    @Keep
    public static class Params {

        private static final String PARAM_KEY_HTML_ENCODED = "htmlencoded";

        private static final String PARAM_KEY_CLIENT = "client";

        private static final String JSON_KEY_VALUE = "value";
        private static final String JSON_KEY_ID = "id";
        private static final String JSON_KEY_CAPCHA = "capcha";

        private static final String PARAM_KEY_REG_TOKEN = "reg_token";
        private static final String PARAM_KEY_EMAIL = "email";

        @Param(method = HttpMethod.GET,
               name = "act_mode")
        @Keep
        private final String mActMode;

        @Param(method = HttpMethod.POST,
               name = PARAM_KEY_REG_TOKEN,
               getterName = "getRegToken",
               useGetter = true)
        private String mRegToken;

        @Param(method = HttpMethod.POST,
               name = PARAM_KEY_EMAIL)
        private final String mEmail;

        @Param(method = HttpMethod.GET,
               name = PARAM_KEY_HTML_ENCODED)
        private static final boolean mHtmlEncoded = false;

        @Param(method = HttpMethod.GET,
               name = PARAM_KEY_CLIENT)
        private static final String mClient = "mobile";

        @Param(method = HttpMethod.POST,
                name = "from")
        private final String mXmailFrom;

        /**
         * The code given to the constructor goes into reg_token as "value". It is separate from
         * the AccountData code, which goes in as "capcha".
         */
        private final String mCode;

        private final AccountData mAccountData;

        public Params(@NotNull AccountData accountData, @Nullable String actMode, @NotNull String code,
        						  @Nullable String xmailFrom) {

            mAccountData = accountData;
            mCode = code;
            // Email is read once here, so a later change to the AccountData's email does not reach
            // this request.
            mEmail = accountData.getEmail();
            mActMode = actMode;
            mXmailFrom = xmailFrom;
        }

        /**
         * Packs the confirmation into one JSON string: "capcha" only when the account has a
         * non-empty code, "id" from the account and "value" from mCode. For example, with code
         * "1234" and no captcha code, the string holds only "id" and "value":"1234". Returns null
         * if the JSON cannot be built.
         */
        public String getRegToken() {
            try {
                JSONObject object = new JSONObject();
                String value = mAccountData.getCode();
                if (!TextUtils.isEmpty(value)) {
                    object.put(JSON_KEY_CAPCHA, value);
                }
                object.put(JSON_KEY_ID, mAccountData.getId());
                object.put(JSON_KEY_VALUE, mCode);
                return object.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }

    // Resolves act_mode from the context and the account email before building Params. No host
    // provider is passed to the parent here.
    public RegCheckCmd(@NotNull Context context, @NotNull AccountData accountData,
                       @NotNull String code, boolean isSSL, @Nullable String xmailFrom) {
    	super(context, new Params(accountData, AccountInfoUtilsKt.resolveAccountMode(context, accountData.getEmail()),
                code, xmailFrom), isSSL);
    }

    // Same as above, but with an explicit host provider for the request.
    public RegCheckCmd(@NotNull Context context, @NotNull AccountData accountData,
                       @NotNull String code, @NotNull HostProvider hostProvider, boolean isSSL, @Nullable String xmailFrom) {
        super(context, new Params(accountData, AccountInfoUtilsKt.resolveAccountMode(context, accountData.getEmail()),
                code, xmailFrom), hostProvider, isSSL);
    }
}
