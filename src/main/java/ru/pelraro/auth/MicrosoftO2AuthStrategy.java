/*
 * Microsoft variant of ExternalO2AuthStrategy that only passes its params provider up to the
 * superclass.
 */
package ru.pelraro.auth;

public class MicrosoftO2AuthStrategy extends ExternalO2AuthStrategy
{
	public MicrosoftO2AuthStrategy(OauthParamsProvider oauthParamsProvider)
	{
		super(oauthParamsProvider);
	}
}
