/*
 * Reuses ExternalO2AuthStrategy unchanged and passes the OAuth params provider to it.
 */
package ru.pelraro.auth

class CgiBinAuthO2AuthStrategy(params: OauthParamsProvider) : ExternalO2AuthStrategy(params)
