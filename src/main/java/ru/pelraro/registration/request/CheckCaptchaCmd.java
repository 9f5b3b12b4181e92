/*
 * Sends a signup captcha answer to the api/v1/user/signup/confirm path. Params builds the request
 * from AccountData: the email as a POST field, a Cookie header made from the account cookie, and a
 * reg_anketa JSON with the captcha code and id. It also adds fixed client and htmlencoded query
 * values, the account mode and an optional sender. Both constructors resolve the account mode from
 * the account email before building Params. The constructor without a HostProvider passes null for
 * it.
 */
package ru.pelraro.registration.request;

import android.content.Context;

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

@UrlPath(pathSegments = {"api", "v1", "user", "signup", "confirm"})
public class CheckCaptchaCmd extends RegServerCookieRequest<CheckCaptchaCmd.Params> {

    private static final Log LOG = Log.getLog("CheckCaptchaCmd");

    public CheckCaptchaCmd(@NotNull Context context,
                           @NotNull AccountData accountData,
                           boolean isSync,
                           @Nullable String xmailFrom) {
        super(context, new Params(accountData, AccountInfoUtilsKt.resolveAccountMode(context, accountData.getEmail()), xmailFrom), null, isSync);
    }

    public CheckCaptchaCmd(@NotNull Context context,
                           @NotNull AccountData accountData,
                           @NotNull HostProvider hostProvider,
                           boolean isSync,
                           @Nullable String xmailFrom) {
        super(context, new Params(accountData, AccountInfoUtilsKt.resolveAccountMode(context, accountData.getEmail()), xmailFrom), hostProvider, isSync);
    }

    @Keep
    public static class Params {

        private static final String PARAM_KEY_EMAIL = "email";
        private static final String PARAM_KEY_CLIENT = "client";
        private static final String PARAM_KEY_HTMLENCODED = "htmlencoded";
        private static final String PARAM_KEY_COOKIE = "Cookie";
        private static final String PARAM_KEY_XMAIL_FROM = "from";
        private static final String PARAM_KEY_REG_ANKETA = "reg_anketa";
        private static final String JSON_KEY_CAPCHA = "capcha";
        private static final String JSON_KEY_ID = "id";
        /**
         * These constants are sent as htmlencoded=false and client=mobile on every request. Keep
         * shields them from code shrinking, since only the Param annotation refers to them.
         */
        @Param(method = HttpMethod.GET, name = PARAM_KEY_HTMLENCODED)
        @Keep
        private static final boolean HTML_ENCODED = false;
        @Param(method = HttpMethod.GET, name = PARAM_KEY_CLIENT)
        @Keep
        private static final String CLIENT = "mobile";
        /**
         * The header value comes from getCookie rather than from this field, so it reflects the
         * account cookie at the moment the request is built.
         */
        @Param(method = HttpMethod.HEADER_SET, name = PARAM_KEY_COOKIE, useGetter = true, getterName = "getCookie")
        private String mCookie;
        @Param(method = HttpMethod.POST, name = PARAM_KEY_EMAIL)
        private String mEmail;
        /**
         * Sent as the act_mode query value. It holds the account mode resolved from the email and
         * may be null.
         */
        @Keep
        @Param(method = HttpMethod.GET, name = "act_mode")
        private final String mActMode;
        /**
         * Optional sender, posted as "from". It is null when the caller passed none.
         */
        @Param(method = HttpMethod.POST, name = PARAM_KEY_XMAIL_FROM)
        private final String mXmailFrom;
        /**
         * Not sent itself. getCookie and getRegAnketa read it to build the Cookie header and the
         * reg_anketa field.
         */
        private final AccountData mAccountData;
        /**
         * Posted via getRegAnketa, so the value is computed from the account data each time.
         */
        @Param(method = HttpMethod.POST, name = PARAM_KEY_REG_ANKETA, useGetter = true, getterName = "getRegAnketa")
        private String mRegAnketa;

        public Params(@NotNull AccountData accountData,
                      @Nullable String actMode,
                      @Nullable String xmailFrom) {
            mAccountData = accountData;
            mEmail = accountData.getEmail();
            mActMode = actMode;
            mXmailFrom = xmailFrom;
        }

        /**
         * For example, an account cookie of abc gives the header "mrcu=abc". A null cookie gives
         * "mrcu=null" through string concatenation.
         */
        public String getCookie() {
            return "mrcu=" + mAccountData.getCookie();
        }

        /**
         * Builds {"capcha": code, "id": id} from the account data. A null code or id is left out,
         * because org.json removes a key put with null. Returns null if either put throws
         * JSONException.
         */
        public String getRegAnketa() {
            JSONObject regAnketa = new JSONObject();
            try {
                regAnketa.put(JSON_KEY_CAPCHA, mAccountData.getCode());
                regAnketa.put(JSON_KEY_ID, mAccountData.getId());
                return regAnketa.toString();
            } catch (JSONException ignore) {
                // nothing to do here
            }
            return null;
        }
    }
}
