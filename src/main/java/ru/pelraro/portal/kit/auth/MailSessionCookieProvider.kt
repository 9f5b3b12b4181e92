/*
 * Decides whether a web session for the remembered login and URL may go ahead, optionally
 * refreshing sanitized cookies before reporting. syncCookies stores the login and URL that
 * withSession reads later, so the check only runs after it. With no login, withSession succeeds at
 * once. For a known, valid account it either activates the session globally and succeeds, or hands
 * off to refreshCookie when cookie sanitizing is supported and a URL is set. refreshCookie races
 * the sanitizer's callbacks against an optional timer.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.concurrent.atomic.AtomicBoolean

import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.isValid
import ru.pelraro.data.entities.setActiveSessionGlobally
import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.kit.auth.session.provider.web.WebSessionCookieProvider
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl
import ru.pelraro.serverapi.CookieSanitizeManager
import ru.pelraro.util.log.Log

open class MailSessionCookieProvider(
    protected val context : Context,
    private var login: String? = null,
    private var url: String? = null
) : WebSessionCookieProvider {

    /**
     * Resolved on first use, so the manager is fetched only when a refresh actually happens.
     */
    private val cookieSanitizeManager: CookieSanitizeManager by lazy {
        CookieSanitizeManagerImpl.getManager(context)
    }

    /**
     * Timeout timers run in this scope, which is independent of any caller's lifecycle.
     */
    private val scope : CoroutineScope = CoroutineScope(Job())

    companion object {
        private val LOG = Log.getLog("MailSessionCookieProvider")
    }

    override fun syncCookies(account: HostAccountInfo, url: String?) {
        LOG.d("On refresh data with account : $account for URL  $url")
        login = account.login
        this.url = url
    }

    override fun withSession(
        onSuccess: () -> Unit,
        onFail: () -> Unit,
        timeoutMillis: Long?
    ) {
        LOG.d("On start check session for url : $url and account = $login with timeout $timeoutMillis")
        // Local copy lets the null check smart-cast, since the property is a var that syncCookies
        // can reassign.
        val login: String? = login
        if (login != null) {
            val manager = CommonDataManager.from(context)
            val account = manager.getAccount(login)
            if (account != null) {
                val accountManagerWrapper = Authenticator.getAccountManagerWrapper(context)
                if (account.isValid(accountManagerWrapper)) {
                    // When sanitizing is unavailable or there is no URL, the cookie refresh is
                    // skipped and the account is activated directly.
                    if (!manager.isFeatureSupported(MailFeature.SANITIZE_COOKIE, context) || url == null) {
                        account.setActiveSessionGlobally(context)
                        LOG.d("On check session with result success for valid profile")
                        onSuccess()
                    } else {
                        refreshCookie(login, onSuccess, onFail, timeoutMillis)
                    }
                    // Returning here keeps a valid account from falling through to the failure
                    // path below.
                    return
                }
            }
            LOG.d("On check session with result fail")
            onFail()
        } else {
            LOG.d("On check session with result success")
            onSuccess()
        }
    }

    private fun refreshCookie(
        login: String,
        onSuccess: () -> Unit,
        onFail: () -> Unit,
        timeoutMillis: Long?
    ) {
        // The first compareAndSet among the timer and the two callbacks wins, so only one of
        // onSuccess and onFail is called. With a 5000 ms timeout and a sanitizer answering at 3000
        // ms, success is reported and the timer cancelled. An answer at 6000 ms is dropped because
        // the timer already failed.
        val finished = AtomicBoolean(false)
        val timerJob =  if(timeoutMillis == null) {
            null
        } else {
            // Reports failure on the main thread after timeoutMillis unless a sanitize callback
            // has reported first.
            scope.launch(Dispatchers.Main) {
                delay(timeoutMillis)
                if (finished.compareAndSet(false, true)) {
                    LOG.e("On timeout for url : $url and account = $login")
                    onFail()
                }
            }
        }
        cookieSanitizeManager.sanitizeCookies(
            login,
            url!!,
            {
                // Cookies are cleared even when the timeout has already reported failure.
                cookieSanitizeManager.clearCookies(login)
                if (finished.compareAndSet(false, true)) {
                    LOG.d("On check session with result success and refresh sanitized cookie")
                    onSuccess()
                }
                timerJob?.cancel()
            },
            {
                if (finished.compareAndSet(false, true)) {
                    LOG.e("On check session with result failed")
                    onFail()
                }
                timerJob?.cancel()
            }
        )
    }
}
