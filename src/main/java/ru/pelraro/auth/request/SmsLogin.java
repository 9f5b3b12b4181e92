/*
 * Posts the phone and the code, and turns the JSON answer into a phone token plus the emails bound
 * to the phone. The answer is read through SendSmsCode.body, so it may be wrapped in "body" or
 * not. A missing or empty phone_token fails the request, while a missing emails array just gives
 * an empty list.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.authorizesdk.data.request.common.SingleRequest;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Exchanges the phone and the code sent to it for a phone token and the emails bound to the
 * phone.
 */
@UrlPath(pathSegments = {"api", "v1", "auth", "phone", "login"})
public class SmsLogin extends SingleRequest<SmsLogin.Params, SmsLogin.Result> {

    public SmsLogin(Context context, HostProvider hostProvider, String phone, String code, boolean usePostParams) {
        super(context, new Params(phone, code), hostProvider, usePostParams);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = SendSmsCode.body(response.getText());
            String token = body.optString("phone_token", "");
            // Every Result therefore holds a non-empty token.
            if (token.isEmpty()) {
                throw new NetworkCommand.PostExecuteException("No phone token in the answer");
            }
            // The answer's order is kept and duplicates are not removed.
            List<String> emails = new ArrayList<>();
            JSONArray array = body.optJSONArray("emails");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // A JSONException from any element fails the whole request through the catch
                    // below, so no partial list is returned.
                    emails.add(array.getString(i));
                }
            }
            // For example, {"body":{"phone_token":"t","emails":["a@x","b@x"]}} gives emails [a@x,
            // b@x] and token t.
            return new Result(emails, token);
        } catch (JSONException e) {
            // Malformed JSON becomes PostExecuteException, as in the token check above.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params {
        @Param(method = HttpMethod.POST, name = "phone")
        private final String phone;
        @Param(method = HttpMethod.POST, name = "code")
        private final String code;

        /**
         * Phone and code are stored as given, with no format check.
         */
        public Params(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    public static class Result {
        private final List<String> emails;
        private final String phoneToken;

        /**
         * The list is stored, not copied, so the caller and this Result share one list.
         */
        public Result(List<String> emails, String phoneToken) {
            this.emails = emails;
            this.phoneToken = phoneToken;
        }

        /**
         * A mutable list: the strategy drops emails already signed in here.
         */
        public List<String> getEmails() {
            return emails;
        }

        public String getPhoneToken() {
            return phoneToken;
        }
    }
}
