/*
 * Exchanges a one-time session token for the account's tokens as a command group holding a single
 * TokenCommand. The constructor builds the command and AuthorizeRequest adds it, so the group's
 * result is that command's status. TokenCommand appends each request param and the oauth2 flag to
 * the URL and adds each header to the connection before the base class finishes either step. Its
 * answer is parsed by getAuthResult. With the flag off the server may answer with the session
 * cookie instead of tokens, and getAuthResult accepts either.
 */
package ru.pelraro.auth.request;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.service.NetworkService;

/**
 * Exchanges a one-time token of a signed-in session (the "token" of the sanitize redirect) for the
 * account's OAuth tokens. The request params go to the query, the headers to the connection; the
 * group's result is the status of the exchange (OAuthTokensResult on success).
 */
public class AuthorizeTokenRequest extends AuthorizeRequest<AuthorizeTokenRequest.TokenCommand> {

    public AuthorizeTokenRequest(Context context, String login, Map<String, String> requestParams,
                                 Map<String, String> headers, HostProvider hostProvider,
                                 boolean usePostParams, boolean withOAuthTokens) {
        super(context, new TokenCommand(context,
                new Params(login, requestParams, headers, withOAuthTokens), hostProvider, usePostParams));
    }

    public static class Params {
        private final String login;
        private final Map<String, String> requestParams;
        private final Map<String, String> headers;
        private final boolean withOAuthTokens;

        public Params(String login, Map<String, String> requestParams, Map<String, String> headers,
                      boolean withOAuthTokens) {
            this.login = login;
            // Copies are taken, so later changes to the caller's maps do not affect the request;
            // null becomes an empty map.
            this.requestParams = requestParams == null ? new HashMap<>() : new HashMap<>(requestParams);
            this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
            this.withOAuthTokens = withOAuthTokens;
        }

        public String getLogin() {
            return login;
        }

        public Map<String, String> getRequestParams() {
            return requestParams;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public boolean isWithOAuthTokens() {
            return withOAuthTokens;
        }
    }

    @UrlPath(pathSegments = {"api", "v1", "auth", "token"})
    public static class TokenCommand extends AuthorizeRequestCommand<Params, AuthorizeResult> {

        TokenCommand(Context context, Params params, HostProvider hostProvider, boolean usePostParams) {
            super(context, params, hostProvider, usePostParams);
        }

        @Override
        protected String getLogin() {
            // The base request gets the account's login from the params rather than from any other
            // source.
            return getParams().getLogin();
        }

        @Override
        protected Uri onPrepareUrl(Uri.Builder builder) {
            // A null value (a redirect without the parameter) is sent as an empty one.
            for (Map.Entry<String, String> param : getParams().getRequestParams().entrySet()) {
                // HashMap order, so the query parameters come in no fixed order.
                builder.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            // Example: params {token=t} with withOAuthTokens true give "token=t&oauth2=1" before
            // the base class adds its own part.
            builder.appendQueryParameter("oauth2", getParams().isWithOAuthTokens() ? "1" : "0");
            // Called last, so the base class finishes from a builder that already holds these
            // parameters.
            return super.onPrepareUrl(builder);
        }

        @Override
        protected void onPrepareConnection(NetworkService connection) throws IOException {
            for (Map.Entry<String, String> header : getParams().getHeaders().entrySet()) {
                // Caller headers are set before the base class prepares the connection.
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            super.onPrepareConnection(connection);
        }

        @Override
        protected AuthorizeResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
            // Gives tokens or the session cookie, and fails if neither is present.
            return getAuthResult(response);
        }
    }
}
