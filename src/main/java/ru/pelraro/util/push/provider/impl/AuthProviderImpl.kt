package ru.pelraro.util.push.provider.impl

import android.accounts.Account
import android.content.Context
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.serverapi.MailApiTokenTypeFactory
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.MailAuthorizationApiType.LEGACY
import ru.pelraro.serverapi.MailAuthorizationApiType.TORNADO
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.provider.AuthProvider
import ru.pelraro.util.push.provider.AuthProvider.TokenResult.TokenType

class AuthProviderImpl(
        private val context: Context
) : AuthProvider {

    /**
     * Tries the access token first, then the MPOP cookie, and treats null or blank values as
     * missing. Returns null when neither is available.
     */
    override fun getServiceToken(userIdentifier: String): AuthProvider.TokenResult? {
        LOG.i("Service token requested for user $userIdentifier")
        getAccessToken(userIdentifier)
                .takeIf { !it.isNullOrBlank() }
                ?.let {
                    LOG.i("Returning token result with access token")
                    return AuthProvider.TokenResult(it, TokenType.ACCESS_TOKEN)
                }

        getMpopCookie(userIdentifier)
                .takeIf { !it.isNullOrBlank() }
                ?.let {
                    LOG.i("Returning token result with MPOP cookie")
                    return AuthProvider.TokenResult(it, TokenType.MPOP_COOKIE)
                }

        LOG.w("Access token and MPOP cookie are empty, could not retrieve service token")
        return null
    }

    /**
     * Only one of these two lookups can return a token in a single call, because each requires a
     * different API type.
     */
    private fun getAccessToken(userIdentifier: String): String? =
            if (apiType == TORNADO) peekAuthToken(userIdentifier)
            else null

    private fun getMpopCookie(userIdentifier: String): String? =
            if (apiType == LEGACY) peekAuthToken(userIdentifier)
            else null

    /**
     * OAuth enabled selects TORNADO, otherwise LEGACY. This is re-read and logged on every access,
     * so a change to the setting takes effect on the next lookup.
     */
    private val apiType: MailAuthorizationApiType
        get() {
            val authorizationApiType = if (AuthenticatorConfig.getInstance().isOAuthEnabled) TORNADO else LEGACY
            LOG.i("Get API type result: $authorizationApiType")
            return authorizationApiType
        }

    private val tokenType: String
        get() {
            val tokenType = apiType.create(MailApiTokenTypeFactory())
            LOG.i("Get token type result: $tokenType")
            return tokenType
        }

    /**
     * The account type is fixed, and the token type follows the current API type.
     */
    private fun peekAuthToken(login: String): String? {
        val account = Account(login, "com.my.mail")
        return Authenticator.getAccountManagerWrapper(context).peekAuthToken(account, tokenType)
    }

    companion object {
        private val LOG = Log.getLog("AuthProviderImpl")
    }
}
