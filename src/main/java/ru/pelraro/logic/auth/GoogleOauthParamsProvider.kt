/*
 * Supplies the OAuth settings for Google mail accounts. The redirect uses the app's package as its
 * scheme, so the authorization answer returns to this app.
 */
package ru.pelraro.logic.auth

import android.content.Context
import ru.pelraro.OauthParams
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.OauthParamsProvider

/**
 * Google sign-in client. The redirect is the app's own scheme, so the code comes back to it.
 */
class GoogleOauthParamsProvider : OauthParamsProvider() {

    override fun getParams(accountType: String, context: Context): OauthParams {
        // Throws IllegalArgumentException for an account type the authenticator does not know,
        // before any parameters are built.
        require(Authenticator.ValidAccountTypes.getEnumByValue(accountType) != null) {
            "Unsupported account type = '$accountType'. QAuth parameters not exist for this account type."
        }
        // The redirect is built from the package name; for example, package com.example gives
        // com.example:/oauth2redirect.
        return OauthParams.Builder()
            .setClientId(CLIENT_ID)
            .setSecretId("")
            .setRedirectUri(context.packageName + ":/oauth2redirect")
            .setAuthServerUrl("https://accounts.google.com/o/oauth2/v2/auth")
            .setTokenServerUrl("https://oauth2.googleapis.com/token")
            .setScope("https://mail.google.com/ email profile")
            .build()
    }

    private companion object {
        const val CLIENT_ID = "GOOGLE_CLIENT_ID_PLACEHOLDER"
    }
}
