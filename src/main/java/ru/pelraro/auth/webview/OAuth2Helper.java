/*
 * exchangeAuthorizationCode builds a google-api-client AuthorizationCodeFlow from the stored
 * Oauth2Params on each call, sends the code together with the configured scopes and redirect uri,
 * and stores any refresh token that comes back. splitScopes is shared with the sign-in fragments
 * to turn the comma-separated scope string into single scopes, and getConstraints supplies the log
 * filters for the exchange.
 */
package ru.pelraro.auth.webview;

import android.content.SharedPreferences;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.pelraro.authorizesdk.auth.providers.oauth.OAuth2HelperProvider;
import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * Exchanges the auth code of an OAuth 2 sign-in for tokens at the provider's token endpoint. The
 * refresh token of the last exchange is kept in the given preferences.
 */
public class OAuth2Helper implements OAuth2HelperProvider {

    /**
     * Overwritten by each exchange that returns a refresh token; an exchange without one leaves
     * the earlier value in place.
     */
    static final String KEY_LAST_REFRESH_TOKEN = "oauth2_last_refresh_token";

    private final SharedPreferences preferences;
    private final Oauth2Params params;

    public OAuth2Helper(SharedPreferences preferences, Oauth2Params params) {
        this.preferences = preferences;
        this.params = params;
    }

    @Override
    public TokenResponse exchangeAuthorizationCode(String authorizationCode) throws IOException {
        // The flow and its transport are rebuilt on every call, so the helper holds no connection
        // state between exchanges; ClientParametersAuthentication sends the client id and secret
        // as request parameters.
        AuthorizationCodeFlow flow = new AuthorizationCodeFlow.Builder(
                params.getAccessMethod(),
                new NetHttpTransport(),
                new JacksonFactory(),
                new GenericUrl(params.getTokenUrl()),
                new ClientParametersAuthentication(params.getClientId(), params.getClientSecret()),
                params.getClientId(),
                params.getAuthUrl()).build();
        // execute is a blocking HTTP request; it throws IOException when the request fails or the
        // endpoint answers with an error, and nothing is stored in that case.
        TokenResponse response = flow.newTokenRequest(authorizationCode)
                .setScopes(splitScopes(params.getScope()))
                .setRedirectUri(params.getRedirectUri())
                .execute();
        if (response.getRefreshToken() != null) {
            // apply writes in the background, so the response is returned without waiting for the
            // preference file.
            preferences.edit().putString(KEY_LAST_REFRESH_TOKEN, response.getRefreshToken()).apply();
        }
        return response;
    }

    /**
     * "a,b" gives [a, b]; empty entries are dropped.
     */
    static Collection<String> splitScopes(String scopes) {
        List<String> result = new ArrayList<>();
        // A null string gives an empty list instead of an error.
        if (scopes == null) {
            return result;
        }
        // For example "a,,b" splits into "a", "" and "b", and the empty entry is dropped;
        // surrounding spaces are kept, so callers trim them.
        for (String scope : Arrays.asList(scopes.split(","))) {
            if (!scope.isEmpty()) {
                result.add(scope);
            }
        }
        return result;
    }

    /**
     * Masks the code and the tokens of the exchange in logs.
     */
    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        List<FilteringStrategy.Constraint> constraints = new ArrayList<>();
        // The code is matched in URL form because it travels as a request parameter, and the
        // tokens in JSON form because they come back in the response body.
        constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat("code")));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat("access_token")));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat("refresh_token")));
        return constraints;
    }
}
