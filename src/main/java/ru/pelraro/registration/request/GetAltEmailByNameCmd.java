/*
 * Asks the registration server whether an email exists and which alternative names it suggests,
 * using the api/v1/user/exists/{phone} path. Responses go through a TornadoResponseProcessor with
 * GetAltEmailDelegate. A successful response becomes a Result holding the existence flag, the
 * returned email, the domain from the params and the alternatives. In onBadRequest, a body of
 * per-field errors becomes BAD_REQUEST. Other errors use the status mapping inherited from
 * BaseRegDelegate.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.Authenticator.R;
import ru.pelraro.serverapi.TornadoResponseProcessor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.Param;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.ErrorStatus;
import ru.pelraro.registration.ui.ErrorValue;
import ru.pelraro.util.log.Log;

/***
 *
 *   Запрос на проверку существования email и получение альтернативных имен (домен - это то что идет после собаки в мейле)
 */
@UrlPath(pathSegments = {"api", "v1", "user", "exists", "{phone}"})
public class GetAltEmailByNameCmd<P extends GetAltEmailByNameCmd.Params> extends BaseRegRequest<P, GetAltEmailByNameCmd.Result> {

    private static final Log LOG = Log.getLog("GetAltEmailByNameCmd");

    public GetAltEmailByNameCmd(Context context, P params, boolean isSync) {
        // Builds its own PreferenceHostProvider, reading the same "registration" key and default
        // scheme and host resources as the base class annotation.
        super(context, params, new PreferenceHostProvider(context, "registration",  R.string.registration_default_scheme, R.string.registration_default_host), isSync);
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new GetAltEmailDelegate();
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response,
                                                     ServerApi serverApi,
                                                     NetworkCommandBaseDelegate delegate) {
        // Creates an empty anonymous subclass with no overrides, so it behaves as a
        // TornadoResponseProcessor.
        return new TornadoResponseProcessor(response, delegate) {
        };
    }

    @NonNull
    @Override
    protected String getPathTag() {
        // Returns the same tag whether the {phone} segment is empty or "phone".
        return "api_v1_user_exists_phone";
    }

    // Expects outer JSON with "email" and a "body" string that is itself JSON with an
    // "alternatives" array and an optional "exists". For example, a body of
    // {"exists":true,"alternatives":["a","b"]} gives Result(true, email, domain, [a, b]). A
    // missing "email", "body" or "alternatives" throws PostExecuteException. A missing "exists"
    // reads as false.
    @Override
    @NotNull
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        List<String> result = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response.getText());
            String body = obj.getString("body");
            String email = obj.getString("email");
            JSONObject emailRecommendation = new JSONObject(body);
            JSONArray alternatives = emailRecommendation.getJSONArray("alternatives");
            // getString coerces non-string elements, so a numeric alternative becomes its text
            // form.
            for (int i = 0; i < alternatives.length(); i++) {
                String alternative = alternatives.getString(i);
                result.add(alternative);
            }
            boolean emailExists = emailRecommendation.optBoolean("exists");
            // The domain comes from the request params, not from the response.
            return new Result(emailExists, email, getParams().getDomain(), result);
        } catch (JSONException e) {
            LOG.e("Error parsing response " + e);
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    // For each body field whose value is an object, "required" adds REQUIRED and "invalid" adds
    // INVALID, both with the field name. Other values are skipped. An object without "error"
    // throws.
    protected List<ErrorValue> checkValues(String responseBody) throws JSONException {
        List<ErrorValue> errorValues = new ArrayList<>();
        JSONObject body = new JSONObject(responseBody);
        Iterator<String> keys = body.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // For example, the key "email" holding {"error":"invalid"} adds INVALID with text
            // "email". An object whose "error" is any other string adds nothing.
            if (body.get(key) instanceof JSONObject) {
                JSONObject bodyItem = (JSONObject) body.get(key);
                // если ошибка в каком-то поле заносим эту информацию
                if (bodyItem.getString("error").equals("required")) {
                    errorValues.add(new ErrorValue(ErrorStatus.REQUIRED, key));
                } else if (bodyItem.getString("error").equals("invalid")) {
                    errorValues.add(new ErrorValue(ErrorStatus.INVALID, key));
                }
            }
        }
        return errorValues;
    }

    public static class Params extends NameBirthdayParams {

        static final String PARAM_NAME_AUTH_TOKEN = "auth_token";
        static final String URL_SEGMENT_PHONE = "phone";
        private final String mDomain;

        /**
         * Empty by default. The constructor sets it to "phone" only when an auth token is given.
         */
        @Param(method = HttpMethod.URL, name = URL_SEGMENT_PHONE)
        private String mPhonePath = "";

        /**
         * Posted as auth_token and may be null.
         */
        @Param(method = HttpMethod.POST, name = PARAM_NAME_AUTH_TOKEN)
        private final String mAuthToken;

        /**
         * The domain is read from AccountData once here and is not refreshed later.
         */
        public Params(@NotNull AccountData accountData,
                      @Nullable String authToken,
                      @Nullable String actMode) {
            super(accountData, actMode);
            mAuthToken = authToken;
            if (mAuthToken != null) {
                mPhonePath = URL_SEGMENT_PHONE;
            }
            mDomain = accountData.getRegistrationDomain();
        }

        public String getDomain() {
            return mDomain;
        }
    }

    // Holds the parsed answer. The alternatives list is stored as passed, without copying.
    public static class Result {
        private final boolean isEmailExist;
        private final String mEmail;
        private final String mDomain;
        private final List<String> mAlternatives;

        public Result(boolean isEmailExist,
                      String email,
                      String domain,
                      List<String> alternative) {
            this.isEmailExist = isEmailExist;
            mEmail = email;
            mDomain = domain;
            mAlternatives = alternative;
        }

        public List<String> getAlternatives() {
            return mAlternatives;
        }

        public String getDomain() {
            return mDomain;
        }

        public String getEmail() {
            return mEmail;
        }

        public boolean isEmailExist() {
            return isEmailExist;
        }
    }

    // Adds handling for access-denied and bad-request responses, and a status parser for the JSON
    // "status" field.
    public class GetAltEmailDelegate extends BaseRegDelegate {
        /**
         * Gives a plain ERROR with no error values.
         */
        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            return new CommandStatus.ERROR<>();
        }

        /**
         * Reads the "body" string and collects field errors with checkValues. A missing body, a
         * body that is not JSON, or an item without "error" gives a plain ERROR instead.
         */
        @Override
        public CommandStatus<?> onBadRequest(JSONObject object) {
            try {
                String body = object.getString("body");
                List<ErrorValue> errorValues = checkValues(body);
                return new NetworkCommandStatus.BAD_REQUEST<>(errorValues);
            } catch (JSONException e) {
                return new CommandStatus.ERROR<>();
            }
        }

        /**
         * Returns the "status" field as text. getString turns a numeric 200 into "200". Returns
         * "-1" when the text is not JSON or has no status.
         */
        @Override
        protected String getResponseStatusImpl(String responseText) {
            String status = "-1";
            try {
                JSONObject jsonBody = new JSONObject(responseText);
                status = jsonBody.getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return status;
        }
    }
}
