package ru.pelraro.portal.kit.auth

import android.content.Context
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.kit.auth.analytics.AuthAnalytics
import ru.pelraro.kit.auth.session.provider.web.WebSessionCookieProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.log.Log

/**
 * Authorizes portal apps with the mail session of the account: an account counts as authorized
 * once its session cookies are in place for the web apps.
 */
internal class PortalAuthProvider(
    private val context: Context,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val commonDataManager: DataManager,
    private val sessionCookieProvider: WebSessionCookieProvider,
    private val analytics: AuthAnalytics
) : AuthProvider {

    @Volatile
    private var authManager: AuthManager? = null

    /** The manager that learns about accounts whose session could not be restored. */
    fun setAuthManager(authManager: AuthManager) {
        this.authManager = authManager
    }

    override fun authorize(account: HostAccountInfo, clientId: String?, callback: AuthProvider.AuthCallback<*>) {
        LOG.d("Authorize ${account.login} for client $clientId")
        sessionCookieProvider.syncCookies(account, null)
        sessionCookieProvider.withSession(
            onSuccess = { callback.onSuccess(null) },
            onFail = {
                LOG.w("No session for ${account.login}")
                callback.onError()
            },
            timeoutMillis = null
        )
    }

    /** Same as authorize: the session is checked and restored again. */
    override fun reauthorize(account: HostAccountInfo, clientId: String?, callback: AuthProvider.AuthCallback<*>) {
        authorize(account, clientId, callback)
    }

    override fun getWebSessionCookieProvider(): WebSessionCookieProvider = sessionCookieProvider

    companion object {
        private val LOG = Log.getLog("PortalAuthProvider")
    }
}
