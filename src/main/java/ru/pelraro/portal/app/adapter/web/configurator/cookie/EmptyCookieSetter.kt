/*
 * Implements CookieSetter with methods that ignore their arguments and do nothing.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

class EmptyCookieSetter : CookieSetter {

    override fun setCookie(url: String) {}

    override fun saveCookies(url: String) {}

    override fun removeRedundantCookies() {}
}
