/*
 * Keeps the six OAuth values as final fields copied from a Builder. Each Builder setter returns
 * the builder, so the calls can be chained before build. build performs no checks: a field that
 * was never set stays null, and its getter returns null.
 */
package ru.pelraro;

/**
 * The OAuth client settings of one outside mail provider (client and secret ids, the
 * authorization and token endpoints, the redirect the app listens on and the scope), as the
 * account-type providers build them and the auth strategies and token requests read them.
 */
public class OauthParams {

    private final String clientId;
    private final String secretId;
    private final String redirectUri;
    private final String authServerUrl;
    private final String tokenServerUrl;
    private final String scope;

    /**
     * Reads the builder only here, so setting a value on the same builder after build changes
     * later builds but not this object.
     */
    private OauthParams(Builder builder) {
        this.clientId = builder.clientId;
        this.secretId = builder.secretId;
        this.redirectUri = builder.redirectUri;
        this.authServerUrl = builder.authServerUrl;
        this.tokenServerUrl = builder.tokenServerUrl;
        this.scope = builder.scope;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getAuthServerUrl() {
        return authServerUrl;
    }

    public String getTokenServerUrl() {
        return tokenServerUrl;
    }

    public String getScope() {
        return scope;
    }

    public static class Builder {
        private String clientId;
        private String secretId;
        private String redirectUri;
        private String authServerUrl;
        private String tokenServerUrl;
        private String scope;

        /**
         * Setters accept null and overwrite any earlier value, so calling setClientId twice keeps
         * only the second id.
         */
        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setSecretId(String secretId) {
            this.secretId = secretId;
            return this;
        }

        public Builder setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder setAuthServerUrl(String authServerUrl) {
            this.authServerUrl = authServerUrl;
            return this;
        }

        public Builder setTokenServerUrl(String tokenServerUrl) {
            this.tokenServerUrl = tokenServerUrl;
            return this;
        }

        public Builder setScope(String scope) {
            this.scope = scope;
            return this;
        }

        /**
         * Each call creates a new object, so one builder can produce several OauthParams, for
         * example a second one with a different scope after another setScope.
         */
        public OauthParams build() {
            return new OauthParams(this);
        }
    }
}
