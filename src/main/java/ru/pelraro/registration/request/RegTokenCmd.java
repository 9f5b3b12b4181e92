/*
 * Asks the server to send a registration code by phone through api/v1/tokens/send. The response
 * body is ignored, and success yields an empty result.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Log;

@UrlPath(pathSegments = {"api", "v1", "tokens", "send"})
public class RegTokenCmd extends RegServerRequest<RegTokenCmd.Params, EmptyResult> {

    private static final Log LOG = Log.getLog("RegTokenCmd");
    // Target used by the three-argument constructor; the four-argument one lets callers pass
    // another.
    private static final String TOKEN_TARGET = "user/signup";

    public RegTokenCmd(Context context, AccountData account, boolean isInternational) {
        this(context, account, TOKEN_TARGET, isInternational);
    }

    public RegTokenCmd(Context context, AccountData account, String target, boolean isInternational) {
        super(context, new Params(account, target), isInternational);
    }

    @NonNull
    @NotNull
    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        return new EmptyResult();
    }

    @Keep
    public static class Params {

        private static final String PARAM_KEY_EMAIL = "email";
        private static final String PARAM_KEY_REG_TOKEN = "reg_token";

        private static final String JSON_KEY_TOKEN_ID= "id";
        private static final String JSON_KEY_TOKEN_TARGET = "target";
        private static final String JSON_KEY_TOKEN_FORMAT = "format";
        private static final String JSON_KEY_TOKEN_TRANSPORT = "transport";
        private static final String JSON_KEY_ADDRESS = "address";

        private static final String TOKEN_FORMAT = "only_code";
        private static final String TOKEN_TRANSPORT = "phone";

        private final AccountData mAccountData;
        private final String mTokenTarget;
        @Param(getterName = "getEmail", method = HttpMethod.POST, name = PARAM_KEY_EMAIL, useGetter = true)
        private String mEmail;
        @Param(getterName = "getRegToken", method = HttpMethod.POST, name = PARAM_KEY_REG_TOKEN, useGetter = true)
        private String mRegToken;

        public Params(AccountData account, String target) {
            mAccountData = account;
            mTokenTarget = target;
        }

        /**
         * Null when the account has no id, just like getRegToken.
         */
        public String getEmail() {
            return mAccountData.getId() != null ? mAccountData.getEmail() : null;
        }

        /**
         * Builds a JSON string such as {"id": account id, "target": "user/signup", "format":
         * "only_code", "transport": "phone", "address": account phone}. If a put fails, the error
         * is logged and whatever was added so far is still returned.
         */
        public String getRegToken() {
            if (mAccountData.getId() != null) {
                JSONObject regToken = new JSONObject();
                try {
                    regToken.put(JSON_KEY_TOKEN_ID, mAccountData.getId());
                    regToken.put(JSON_KEY_TOKEN_TARGET, mTokenTarget);
                    regToken.put(JSON_KEY_TOKEN_FORMAT, TOKEN_FORMAT);
                    regToken.put(JSON_KEY_TOKEN_TRANSPORT, TOKEN_TRANSPORT);
                    regToken.put(JSON_KEY_ADDRESS, mAccountData.getPhone());
                } catch (JSONException e) {
                    LOG.e("Error while setting params");
                }
                return regToken.toString();
            } else {
                return null;
            }
        }
    }
}
