/*
 * First of two sign-in steps with an external provider's token. The POST carries the token, this
 * app's client id and the provider name, and the answer yields the mail account's email and an
 * auth URL. A later request opens that URL to get the account's tokens or cookie. Subclasses give
 * the URL path; parsing is shared here.
 */
package ru.pelraro.auth.request;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.OauthParams;
import ru.pelraro.authorizesdk.data.request.common.SingleRequest;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;

/**
 * First step of signing in with an external provider's token: the token is exchanged for the
 * mail account it belongs to and the auth URL that the second step (a send-agent request) opens.
 */
public abstract class BaseOAuthLoginRequest extends SingleRequest<BaseOAuthLoginRequest.Params, BaseOAuthLoginRequest.Result> {

    protected BaseOAuthLoginRequest(Context context, HostProvider hostProvider, Params params, boolean usePostParams) {
        super(context, params, hostProvider, usePostParams);
    }

    /**
     * The answer's "body" (or the answer itself) must carry "auth_url"; "email" names the account.
     */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            // Malformed text ends as a PostExecuteException through the catch below, so the caller
            // sees a failed status, not a crash.
            JSONObject json = new JSONObject(response.getText());
            JSONObject body = json.optJSONObject("body") != null ? json.optJSONObject("body") : json;
            String authUri = body.optString("auth_url", "");
            // Without auth_url the second step has nothing to open, so the answer counts as a
            // failure even if other fields are present.
            if (TextUtils.isEmpty(authUri)) {
                throw new NetworkCommand.PostExecuteException("No auth_url in the answer");
            }
            // The email may be "" when missing. Example: {"body":{"email":"E","auth_url":"A"}}
            // gives Result("E","A").
            return new Result(body.optString("email", ""), authUri);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params {
        /**
         * Sent as POST fields "token", "client_id" and "provider".
         */
        @Param(method = HttpMethod.POST, name = "token")
        private final String token;
        @Param(method = HttpMethod.POST, name = "client_id")
        private final String clientId;
        @Param(method = HttpMethod.POST, name = "provider")
        private final String provider;

        public Params(String token, OauthParams oauthParams, String provider) {
            this.token = token;
            // Null OAuth params send an empty client_id instead of failing here.
            this.clientId = oauthParams == null ? "" : oauthParams.getClientId();
            this.provider = provider;
        }
    }

    public static class Result {
        private final String accountName;
        private final String authUri;

        public Result(String accountName, String authUri) {
            this.accountName = accountName;
            this.authUri = authUri;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAuthUri() {
            return authUri;
        }
    }
}
