/*
 * Refreshes the web page's OAuth token. refreshAuth finds the active account, asks the auth
 * provider to authorize it with the configured client id, and the shared callback passes the
 * result to the WebView wrapper. A token is set on success, and a failure is reported in every
 * other case.
 */
package ru.pelraro.smoothie.web.auth

import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.info.AccessTokenAuthInfo
import ru.pelraro.util.log.Logger
import ru.pelraro.web.wrapper.OauthWebViewWrapper

class OauthHandler(
    private val authManager: AuthManager,
    private val oauthData: OauthData,
    private val webViewWrapper: OauthWebViewWrapper,
    private val logger: Logger
) : AuthHandler {

    /**
     * One callback instance serves every refresh. It keeps no state, so overlapping refreshes each
     * just push their own outcome to the wrapper.
     */
    private val authCallback = object : AuthProvider.AuthCallback<AccessTokenAuthInfo> {

        override fun onSuccess(authInfo: AccessTokenAuthInfo?) {
            // A success without auth info carries no token, so the page hears of a failure.
            val token = authInfo?.accessToken
            if (token != null) {
                webViewWrapper.setOauthToken(token)
            } else {
                webViewWrapper.reportOauthTokenFailure()
            }
        }

        override fun onError() {
            webViewWrapper.reportOauthTokenFailure()
        }

    }

    /**
     * Does not return a result. The outcome reaches the page only through webViewWrapper via
     * authCallback.
     */
    override fun refreshAuth() {
        logger.info("On check and refresh auth")

        val activeAccount = authManager.getActiveAccount()
        if (activeAccount != null) {
            logger.debug("Get Access token auth info for account : $activeAccount")
            // The result arrives through authCallback, not as a return value, so this method ends
            // before the page is told anything.
            authManager.authProvider.authorize(activeAccount, oauthData.oauthClientId, authCallback)
        } else {
            logger.error("Failed to get auth data! Account is null.")
            // With no active account, the same failure path runs directly, so the page is told of
            // the failure without contacting the provider.
            authCallback.onError()
        }
    }

}
