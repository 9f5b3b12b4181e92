/*
 * Creates a new no-op CookieSetter on each create call.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

class EmptyCookieKitFactory : CookieKitFactory {

    override fun create(): CookieSetter {
        return EmptyCookieSetter()
    }
}
