/*
 * Holds the OAuth 2 client settings (client id and secret, redirect URI, authorization and token
 * endpoint URLs, scope) plus the credential access method. Each constructor sets every field once,
 * and afterward the object only offers getters.
 */
package ru.pelraro.auth.webview;

import android.os.Bundle;

import com.google.api.client.auth.oauth2.Credential;

import ru.pelraro.authorizesdk.domain.models.oauth2.Oauth2Arguments;
import ru.pelraro.util.log.Log;

public class Oauth2Params {

    private static final Log log = Log.getLog("Oauth2Params");

    private final String clientId;
    private final String clientSecret;
    private final String redirectUri;
    private final String authUrl;
    private final String tokenUrl;
    private final String scope;
    /**
     * Supplied by the caller in both constructors; it is never read from the bundle or the
     * arguments object.
     */
    private final Credential.AccessMethod accessMethod;

    /**
     * Rejects a null bundle with RuntimeException. Any key missing from a non-null bundle leaves
     * its field null, because Bundle.getString returns null for absent keys.
     */
    public Oauth2Params(Bundle oauth2Params, Credential.AccessMethod accessMethod) {

        if (oauth2Params == null){
            throw new RuntimeException("null passed as oauth2 parameters");
        }
        clientId = oauth2Params.getString("oauth2_client_id");
        // The client secret is read from the key oauth2_secret_id.
        clientSecret = oauth2Params.getString("oauth2_secret_id");
        redirectUri = oauth2Params.getString("oauth2_redirect_uri");
        authUrl = oauth2Params.getString("oauth2_auth_url");
        tokenUrl =  oauth2Params.getString("oauth2_token_url");
        scope = oauth2Params.getString("oauth2_scope");
        this.accessMethod = accessMethod;
    }

    public Credential.AccessMethod getAccessMethod(){
        return accessMethod;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getScope() {
        return scope;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    /**
     * Copies values from Oauth2Arguments, taking the secret from getSecretId and the endpoints
     * from the server URL getters. A null params throws NullPointerException at the first getter
     * call.
     */
    public Oauth2Params(Oauth2Arguments params, Credential.AccessMethod accessMethod) {
        this.clientId = params.getClientId();
        this.clientSecret = params.getSecretId();
        this.redirectUri = params.getRedirectUri();
        this.authUrl = params.getAuthServerUrl();
        this.tokenUrl = params.getTokenServerUrl();
        this.scope = params.getScope();
        this.accessMethod = accessMethod;

    }
}
