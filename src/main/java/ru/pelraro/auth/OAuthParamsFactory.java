package ru.pelraro.auth;

/**
 * Makes the OAuth parameter providers of each service the authenticator signs in with.
 */
public interface OAuthParamsFactory {

    OauthParamsProvider createCloudProvider();

    OauthParamsProvider createCloudTestProvider();

    OauthParamsProvider createRuProvider();

    OauthParamsProvider createGoogleProvider();

    OauthParamsProvider createMailProvider();

    OauthParamsProvider createOutlookProvider();

    OauthParamsProvider createYahooProvider();

    OauthParamsProvider createYandexProvider();
}
