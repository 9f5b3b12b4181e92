/*
 * Holds the OAuth client id that OauthHandler passes when authorizing the active account.
 */
package ru.pelraro.smoothie.web.auth

data class OauthData(val oauthClientId: String = "")
