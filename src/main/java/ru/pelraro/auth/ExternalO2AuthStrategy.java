/*
 * Ignores the app passed to createOauthParamsProvider and always returns the provider given at
 * construction, so OAuth parameters come from outside the strategy.
 */
package ru.pelraro.auth;

public abstract class ExternalO2AuthStrategy extends MailO2AuthStrategy {
    private final OauthParamsProvider oauthParamsProvider;

    public ExternalO2AuthStrategy(OauthParamsProvider paramsProvider) {
        this.oauthParamsProvider = paramsProvider;
    }

    @Override
    protected OauthParamsProvider createOauthParamsProvider(O2AuthApp oAuthApp) {
        return getOauthParamsProvider();
    }

    public OauthParamsProvider getOauthParamsProvider() {
        return oauthParamsProvider;
    }
}
