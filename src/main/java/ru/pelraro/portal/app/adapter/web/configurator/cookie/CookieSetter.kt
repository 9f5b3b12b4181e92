/*
 * Applies, stores and prunes whitelisted cookies for WebView URLs.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

interface CookieSetter {
    fun setCookie(url: String)
    fun saveCookies(url: String)
    fun removeRedundantCookies()
}
