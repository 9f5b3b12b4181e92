/*
 * Base for the requests that end a sign-in, sharing one way of reading their answers and of hiding
 * secrets in logs. Subclasses build their URLs and params and call getAuthResult from
 * onPostExecuteRequest. That method returns one of two AuthorizeResult kinds, and callers tell
 * them apart through the Visitor. The key names are shared by the parsing and by getConstraints,
 * so a renamed key changes both at once.
 */
package ru.pelraro.auth.request;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.authorizesdk.data.request.common.SingleRequest;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * A request that ends a sign-in or registration. The server answers either with OAuth tokens in
 * the JSON body or with the session ("Mpop") cookie; getAuthResult tells them apart.
 */
public abstract class AuthorizeRequestCommand<P, R> extends SingleRequest<P, R> {

    /**
     * Read from the JSON answer and also used to mask the same keys in logs.
     */
    static final String ACCESS_TOKEN = "access_token";
    static final String REFRESH_TOKEN = "refresh_token";
    /**
     * Session cookie name, looked up after the body yields no access token.
     */
    static final String MPOP_COOKIE = "Mpop";

    protected AuthorizeRequestCommand(Context context, P params, HostProvider hostProvider, boolean usePostParams) {
        super(context, params, hostProvider, usePostParams);
    }

    protected AuthorizeRequestCommand(Context context, P params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    /**
     * Tokens win over the cookie. A response with neither fails.
     */
    protected AuthorizeResult getAuthResult(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        String text = response.getText();
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                // Accepts both an answer wrapped in "body" and a bare object.
                JSONObject body = json.optJSONObject("body") != null ? json.optJSONObject("body") : json;
                // A missing or empty access token is treated as "no tokens", not as an error, so
                // the cookie is still tried.
                String accessToken = body.optString(ACCESS_TOKEN, "");
                if (!TextUtils.isEmpty(accessToken)) {
                    // The refresh token may be "" when absent. Example:
                    // {"body":{"access_token":"a","refresh_token":"r"}} gives tokens ("a","r"),
                    // and {"access_token":"a"} gives ("a","").
                    return new OAuthTokensResult(accessToken, body.optString(REFRESH_TOKEN, ""));
                }
            } catch (JSONException e) {
                // not a token answer; the cookie is looked for below
            }
        }
        // Reached for an empty body, for malformed JSON and for JSON without an access token; the
        // cookie is taken from this request's network service.
        String cookie = extractCookie(getNetworkService(), MPOP_COOKIE, Formats.newUrlFormat(MPOP_COOKIE));
        if (!TextUtils.isEmpty(cookie)) {
            return new MpopCookieResult(cookie);
        }
        // Failing here makes the command's status a failure rather than a result with nothing in
        // it.
        throw new NetworkCommand.PostExecuteException("Neither tokens nor session cookie in the response");
    }

    /**
     * Masks the tokens and the cookie in logs.
     */
    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        List<FilteringStrategy.Constraint> constraints = new ArrayList<>();
        // JSON format for the tokens, since they arrive in JSON bodies; URL format for the cookie,
        // matching how it is extracted.
        constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(ACCESS_TOKEN)));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(REFRESH_TOKEN)));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(MPOP_COOKIE)));
        return constraints;
    }

    public static class OAuthTokensResult extends AuthorizeResult {
        private final String accessToken;
        private final String refreshToken;

        public OAuthTokensResult(String accessToken, String refreshToken) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        @Override
        public void accept(Visitor visitor) {
            // Double dispatch: the visitor's overload for tokens is chosen without any instanceof
            // checks by the caller.
            visitor.visit(this);
        }
    }

    public static class MpopCookieResult extends AuthorizeResult {
        private final String mpopCookie;

        public MpopCookieResult(String mpopCookie) {
            this.mpopCookie = mpopCookie;
        }

        public String getMpopCookie() {
            return mpopCookie;
        }

        @Override
        public void accept(Visitor visitor) {
            // Calls the visitor's cookie overload.
            visitor.visit(this);
        }
    }
}
