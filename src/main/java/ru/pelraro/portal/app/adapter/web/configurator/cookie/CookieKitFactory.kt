/*
 * Supplies a CookieSetter for whichever login is currently active.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

interface CookieKitFactory {
    fun create(): CookieSetter
}
