/*
 * Adds nothing to ExternalO2AuthStrategy except forwarding the parameters provider.
 */
package ru.pelraro.auth;

public class YahooO2AuthStrategy extends ExternalO2AuthStrategy {

	public YahooO2AuthStrategy(OauthParamsProvider oauthParamsProvider) {
		super(oauthParamsProvider);
	}
}
