/*
 * Runs an OAuth 2 refresh-token grant. Params supplies four POST form fields, and the base
 * SingleRequest sends them to the "token" path on the host from the HostProvider.
 * onPostExecuteRequest then turns the JSON answer into a Result. The OauthParams passed in are
 * only stored and exposed through getOauthParams; this class reads nothing from them, so
 * subclasses build Params from them before calling the constructor.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.OauthParams;
import ru.pelraro.authorizesdk.data.request.common.SingleRequest;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * OAuth 2 refresh at a provider's token endpoint: the refresh token buys a new access token and
 * its lifetime.
 */
@UrlPath(pathSegments = {"token"})
public class OAuthAccessRefresh extends SingleRequest<OAuthAccessRefresh.Params, OAuthAccessRefresh.Result> {

    private final OauthParams oauthParams;

    public OAuthAccessRefresh(Context context, HostProvider hostProvider, OauthParams oauthParams, Params params) {
        // The base's last argument is passed as true here, in the slot where the login requests
        // pass the caller's usePostParams.
        super(context, params, hostProvider, true);
        this.oauthParams = oauthParams;
    }

    public OauthParams getOauthParams() {
        return oauthParams;
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject json = new JSONObject(response.getText());
            String accessToken = json.optString("access_token", "");
            // A missing or empty access_token both give "" and fail the request, so every Result
            // holds a non-empty access token.
            if (accessToken.isEmpty()) {
                throw new NetworkCommand.PostExecuteException("No access_token in the answer");
            }
            // refresh_token and expires_in are optional and default to "" and 0. For example,
            // {"access_token":"a","expires_in":3600} gives Result("a", "", 3600).
            return new Result(accessToken, json.optString("refresh_token", ""), json.optLong("expires_in", 0L));
        } catch (JSONException e) {
            // Malformed JSON is rethrown as PostExecuteException, the only failure type this
            // override declares.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params {
        /**
         * Constant, so every instance sends grant_type=refresh_token.
         */
        @Param(method = HttpMethod.POST, name = "grant_type")
        private final String grantType = "refresh_token";
        @Param(method = HttpMethod.POST, name = "client_id")
        private final String clientId;
        @Param(method = HttpMethod.POST, name = "refresh_token")
        private final String refreshToken;
        /**
         * OAuthAccessRefreshMicrosoft passes null here.
         */
        @Param(method = HttpMethod.POST, name = "client_secret")
        private final String clientSecret;

        public Params(String clientId, String refreshToken, String clientSecret) {
            this.clientId = clientId;
            this.refreshToken = refreshToken;
            this.clientSecret = clientSecret;
        }
    }

    public static class Result {
        private final String accessToken;
        private final String refreshToken;
        /**
         * Seconds as the server sent them; 0 when the answer omitted expires_in.
         */
        private final long expiresInSeconds;

        public Result(String accessToken, String refreshToken, long expiresInSeconds) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresInSeconds = expiresInSeconds;
        }

        public String getAccessToken() {
            return accessToken;
        }

        /**
         * Empty when the provider keeps the old refresh token.
         */
        public String getRefreshToken() {
            return refreshToken;
        }

        public long getExpiresInSeconds() {
            return expiresInSeconds;
        }
    }
}
