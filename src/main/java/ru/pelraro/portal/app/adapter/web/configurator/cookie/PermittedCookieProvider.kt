/*
 * Declares a single-method source for a list of permitted Cookie values.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

interface PermittedCookieProvider {
    fun getPermittedCookies(): List<Cookie>
}
