/*
 * Passes each request for an OAuth parameter provider straight to the factory given at
 * construction, with one method per mail or identity service and no logic or caching of its own.
 * O2AuthApp uses the mail, cloud and cloud-test methods to build its constants.
 */
package ru.pelraro.auth;

public class OAuthParamsCreator {
    /**
     * Set once and never replaced; each call returns whatever the factory returns.
     */
    private final OAuthParamsFactory factory;

    public OAuthParamsCreator(OAuthParamsFactory oAuthParamsFactory) {
        this.factory = oAuthParamsFactory;
    }

    public OauthParamsProvider createCloudProvider() {
        return this.factory.createCloudProvider();
    }

    public OauthParamsProvider createCloudTestProvider() {
        return this.factory.createCloudTestProvider();
    }

    public OauthParamsProvider createRuProvider() {
        return this.factory.createRuProvider();
    }

    public OauthParamsProvider createGoogleProvider() {
        return this.factory.createGoogleProvider();
    }

    public OauthParamsProvider createMailProvider() {
        return this.factory.createMailProvider();
    }

    public OauthParamsProvider createOutlookProvider() {
        return this.factory.createOutlookProvider();
    }

    public OauthParamsProvider createYahooProvider() {
        return this.factory.createYahooProvider();
    }

    public OauthParamsProvider createYandexProvider() {
        return this.factory.createYandexProvider();
    }
}
