/*
 * Google O2 strategy that hands its params provider to ExternalO2AuthStrategy unchanged.
 */
package ru.pelraro.auth;

public class GoogleO2AuthStrategy extends ExternalO2AuthStrategy {

    public GoogleO2AuthStrategy(OauthParamsProvider oauthParamsProvider) {
        super(oauthParamsProvider);
    }
}
