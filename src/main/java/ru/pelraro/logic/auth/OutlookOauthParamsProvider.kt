/*
 * Supplies the OAuth settings for Microsoft accounts through the common endpoints, asking for IMAP
 * access and for offline_access, which grants a refresh token.
 */
package ru.pelraro.logic.auth

import android.content.Context
import ru.pelraro.OauthParams
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.OauthParamsProvider

/**
 * Microsoft (Outlook) sign-in client, on the common tenant.
 */
class OutlookOauthParamsProvider : OauthParamsProvider() {

    override fun getParams(accountType: String, context: Context): OauthParams {
        // Throws IllegalArgumentException for an account type the authenticator does not know,
        // before any parameters are built.
        require(Authenticator.ValidAccountTypes.getEnumByValue(accountType) != null) {
            "Unsupported account type = '$accountType'. QAuth parameters not exist for this account type."
        }
        return OauthParams.Builder()
            .setClientId(CLIENT_ID)
            .setSecretId("")
            .setRedirectUri("msauth://" + context.packageName + "/callback")
            .setAuthServerUrl("https://login.microsoftonline.com/common/oauth2/v2.0/authorize")
            .setTokenServerUrl("https://login.microsoftonline.com/common/oauth2/v2.0/token")
            .setScope("offline_access https://outlook.office.com/IMAP.AccessAsUser.All")
            .build()
    }

    private companion object {
        const val CLIENT_ID = "OUTLOOK_CLIENT_ID_PLACEHOLDER"
    }
}
