package ru.pelraro.serverapi

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.MailCookie
import ru.pelraro.utils.safeutils.SafeCookieManager
import java.net.HttpCookie

/**
 * Puts an account's web session cookies (the ones kept in its "safe_cookies" user data, see
 * CookieSanitizeManagerImpl) into the WebView cookie store, so pages opened in the app's browser
 * run under that account.
 */
object BrowserCookieSetter {

    private const val KEY_SAFE_COOKIES = "safe_cookies"
    private const val COOKIES_SEPARATOR = "|0xc4f3b3|"

    /**
     * Adds the account's stored cookies to the WebView cookie store; other cookies stay.
     */
    @JvmStatic
    fun setCookies(context: Context, login: String?, accountType: String) {
        if (TextUtils.isEmpty(login)) return
        val cookies = readCookies(context, Account(login, accountType))
        val cookieManager = SafeCookieManager()
        cookies.forEach { cookieManager.setCookie("https://${it.domain}", it.toHeaderString()) }
    }

    /**
     * Makes the account the browser's only session: the cookie store is cleared and filled with
     * the account's stored cookies. With nothing stored the store is left as it is.
     */
    @JvmStatic
    fun setActiveSession(context: Context, login: String?, accountType: String) {
        if (TextUtils.isEmpty(login)) return
        val cookies = readCookies(context, Account(login, accountType))
        if (cookies.isEmpty()) return
        val cookieManager = SafeCookieManager()
        cookieManager.removeAllCookies()
        cookies.forEach { cookieManager.setCookie("https://${it.domain}", it.toHeaderString()) }
    }

    private fun readCookies(context: Context, account: Account): List<MailCookie> {
        val stored = Authenticator.getAccountManagerWrapper(context.applicationContext)
            .getUserData(account, KEY_SAFE_COOKIES) ?: return emptyList()
        return stored.split(COOKIES_SEPARATOR)
            .filter { it.isNotBlank() }
            .flatMap { part ->
                val httpOnly = part.contains("httponly", ignoreCase = true)
                try {
                    HttpCookie.parse(part)
                } catch (e: IllegalArgumentException) {
                    emptyList()
                }.map { MailCookie(it.name, it.value, it.domain, it.secure, httpOnly) }
            }
            .filter { !it.domain.isNullOrEmpty() }
    }
}
