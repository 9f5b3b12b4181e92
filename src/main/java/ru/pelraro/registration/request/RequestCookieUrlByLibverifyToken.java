/*
 * Posts the signup fields (e-mail, referer, app config, registration token, phone, verify token,
 * sender marker) to the libverify cookie path. The host comes from the "registration" preference,
 * with scheme and host string resources as defaults. The answer is parsed leniently, so a JSON
 * wrapper or plain text both yield a body, and the status code is kept beside it for the caller to
 * judge.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.authorizesdk.data.request.common.SingleRequest;
import ru.pelraro.network.HostProviderAnnotation;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Trades the token of a phone verification (libverify) for the cookie URL of the signed-up
 * mailbox. The result keeps the HTTP status and the body; with status 200 the body is the URL.
 */
@HostProviderAnnotation(prefKey = "registration", defSchemeStrRes = "string/registration_default_scheme",
        defHostStrRes = "string/registration_default_host")
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "libverify", "cookie"})
public class RequestCookieUrlByLibverifyToken extends SingleRequest<RequestCookieUrlByLibverifyToken.Params, RequestCookieUrlByLibverifyToken.Result> {

    public RequestCookieUrlByLibverifyToken(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        String text = response.getText();
        // Starts as the whole text, so any answer that is not JSON or lacks a body key is returned
        // as is.
        String body = text;
        try {
            JSONObject json = new JSONObject(text);
            // opt gives null only for a missing key; an explicit "body": null gives
            // JSONObject.NULL, whose text is "null".
            Object inner = json.opt("body");
            if (inner != null) {
                // {"body":"u"} gives u; {"body":{"url":"u"}} gives u; {"body":{"a":1}} has no url,
                // so the object's own JSON text is returned.
                body = inner instanceof JSONObject ? ((JSONObject) inner).optString("url", inner.toString()) : inner.toString();
            }
        } catch (JSONException e) {
            // A plain-text answer is the URL itself.
        }
        // The status is kept whatever it is, so a non-200 answer still returns its body, which may
        // hold the error text.
        return new Result(response.getStatusCode(), body);
    }

    @Keep
    public static class Params {
        @Param(method = HttpMethod.POST, name = "email")
        private final String mEmail;

        @Param(method = HttpMethod.POST, name = "referer")
        private final String mReferer;

        @Param(method = HttpMethod.POST, name = "app_config")
        private final String mAppConfigName;

        @Param(method = HttpMethod.POST, name = "reg_token")
        private final String mRegToken;

        @Param(method = HttpMethod.POST, name = "phone")
        private final String mPhone;

        @Param(method = HttpMethod.POST, name = "verify_token")
        private final String mVerifyToken;

        @Param(method = HttpMethod.POST, name = "from")
        private final String mXmailFrom;

        public Params(AccountInfo accountInfo, String referer, String appConfigName, String regToken,
                      String phone, String verifyToken, String xmailFrom) {
            // A null account leaves the e-mail field null.
            mEmail = accountInfo == null ? null : accountInfo.getLogin();
            mReferer = referer;
            mAppConfigName = appConfigName;
            mRegToken = regToken;
            mPhone = phone;
            mVerifyToken = verifyToken;
            mXmailFrom = xmailFrom;
        }
    }

    // Plain holder of the HTTP status and the extracted body.
    public static class Result {
        private final int statusCode;
        private final String body;

        public Result(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getBody() {
            return body;
        }
    }
}
