/*
 * Declares a store of cookies grouped by name, where one name may hold several cookies for
 * different domains; a Cookie is valid only when its domain, trimmed text and name are all
 * non-blank.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

interface CookieStorage {

    fun deleteAll()

    fun getCookieNames(): Set<String>

    fun save(cookie: Cookie)

    fun delete(cookiesToDelete: List<Cookie>)

    fun deleteCookiesWithName(name: String)

    fun get(cookieName: String): List<Cookie>

    class Cookie(
        val domain: String,
        cookie: String = "",
        name: String = ""
    ) {
        val cookie = cookie.trim()

        // Without an explicit name, the lowercased part before "=" of the raw cookie is used
        val name = if (name.isEmpty() && cookie.isNotEmpty()) cookie.split("=")[0].lowercase() else name

        val isValid: Boolean
            get() = domain.isNotBlank() && cookie.isNotBlank() && name.isNotBlank()

        // The cookie text is ignored, so the same domain and name count as the same cookie.
        fun isSameAs(other: Cookie): Boolean {
            return domain == other.domain && name == other.name
        }
    }
}
