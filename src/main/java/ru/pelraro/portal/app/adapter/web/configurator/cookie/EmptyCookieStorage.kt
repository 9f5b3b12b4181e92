/*
 * A CookieStorage that stores nothing: saves and deletions are ignored, and reads of names or
 * cookies always return empty collections.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

class EmptyCookieStorage : CookieStorage {

    override fun deleteAll() {}

    override fun getCookieNames(): Set<String> = emptySet()

    override fun save(cookie: CookieStorage.Cookie) {}

    override fun delete(cookiesToDelete: List<CookieStorage.Cookie>) {}

    override fun deleteCookiesWithName(name: String) {}

    override fun get(cookieName: String): List<CookieStorage.Cookie> = emptyList()
}
