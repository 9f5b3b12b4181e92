/*
 * Keeps cookies in the user data of one account through AccountManager: each cookie name is a key
 * whose value holds all cookies of that name as one delimited string, and a separate key lists
 * every saved name. save merges a valid cookie into its name's list, replacing the entry with the
 * same domain and name or appending it, then records the name. Deletions rewrite what remains or,
 * when nothing remains, clear the key and drop the name.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

import android.accounts.Account
import ru.pelraro.kit.auth.AccountManager

class CookieStorageImpl(
    private val account: Account,
    private val accountManager: AccountManager
) : CookieStorage {

    override fun deleteAll() {
        // getCookieNames returns a fresh set, so names removed during the loop do not disturb
        // iteration.
        getCookieNames().forEach { cookieName ->
            deleteCookiesWithName(cookieName)
            removeCookieName(cookieName)
        }
    }

    override fun getCookieNames(): Set<String> {
        return Parser.splitCookieNames(getUserData(SAVED_COOKIE_NAMES_KEY))
    }

    override fun save(cookie: CookieStorage.Cookie) {
        // A cookie with a blank domain, text or name is ignored without any write.
        if (!cookie.isValid) return
        mergeCookie(cookie)
        addCookieName(cookie.name)
    }

    fun delete(cookieToDelete: CookieStorage.Cookie) {
        // Keeps the stored cookies of this name that differ in domain; if none remain, the key is
        // cleared and the name dropped, since saving an empty list would write nothing.
        val cookiesToSave = loadCookies(cookieToDelete.name).filterNot { it.isSameAs(cookieToDelete) }
        if (cookiesToSave.isNotEmpty()) saveCookies(cookiesToSave) else deleteCookiesWithName(cookieToDelete.name)
    }

    /**
     * Deletes all cookies stored under the given name.
     */
    override fun deleteCookiesWithName(name: String) {
        saveUserData(name, null)
        removeCookieName(name)
    }

    override fun get(cookieName: String): List<CookieStorage.Cookie> {
        // Stored names are lowercased, so the lookup lowercases too; a blank name returns empty
        // without reading storage.
        if (cookieName.isBlank()) return emptyList()
        return loadCookies(cookieName.lowercase())
    }

    override fun delete(cookiesToDelete: List<CookieStorage.Cookie>) {
        cookiesToDelete.forEach { delete(it) }
    }

    private fun loadCookies(cookieName: String): List<CookieStorage.Cookie> {
        return Parser.parseCookies(getRawCookies(cookieName))
    }

    private fun getRawCookies(cookieName: String): String? {
        return getUserData(cookieName)
    }

    private fun mergeCookie(cookie: CookieStorage.Cookie) {
        val savedCookies = loadCookies(cookie.name)
        // Example: with sid cookies stored for a.com and b.com, saving an a.com sid replaces the
        // first in place, while a c.com sid is appended as the third.
        val hasSuchCookie = savedCookies.any { it.isSameAs(cookie) }
        val updatedCookies = if (hasSuchCookie) replaceCookie(savedCookies, cookie)
        else appendCookie(savedCookies, cookie)
        saveCookies(updatedCookies)
    }

    private fun replaceCookie(savedCookies: List<CookieStorage.Cookie>, cookie: CookieStorage.Cookie): List<CookieStorage.Cookie> {
        return savedCookies.map { if (it.isSameAs(cookie)) cookie else it }
    }

    private fun appendCookie(savedCookies: List<CookieStorage.Cookie>, cookie: CookieStorage.Cookie): List<CookieStorage.Cookie> {
        return savedCookies.toMutableList().apply { add(cookie) }
    }

    private fun saveCookies(cookies: List<CookieStorage.Cookie>) {
        cookies.groupBy { it.name }
            .forEach { (name, cookies) -> saveUserData(name, Parser.joinCookies(cookies)) }
    }

    private fun addCookieName(cookieName: String) {
        // The names set is written back only when add actually changed it.
        getCookieNames().toMutableSet().apply { if (add(cookieName)) saveCookieNames(this) }
    }

    private fun removeCookieName(name: String) {
        getCookieNames().toMutableSet().apply { if (remove(name)) saveCookieNames(this) }
    }

    private fun saveCookieNames(names: MutableSet<String>) {
        saveUserData(SAVED_COOKIE_NAMES_KEY, Parser.joinCookieNames(names))
    }

    private fun getUserData(key: String) = accountManager.getUserData(account, key)

    private fun saveUserData(key: String, data: String?) = accountManager.setUserData(account, key, data)

    // Cookies are stored as "domain!(_cookie" entries joined by "?-)"
    private object Parser {

        fun joinCookies(cookies: List<CookieStorage.Cookie>): String? {
            if (cookies.isEmpty()) return null
            // Example: a.com with sid=1 and b.com with sid=2 become a.com!(_sid=1?-)b.com!(_sid=2.
            return cookies.joinToString(separator = "?-)") { cookie -> cookie.domain + "!(_" + cookie.cookie }
        }

        fun joinCookieNames(names: Set<String>): String? {
            if (names.isEmpty()) return null
            return names.joinToString(separator = "?-)")
        }

        fun splitCookieNames(names: String?): Set<String> = names?.split("?-)")?.toSet() ?: emptySet()

        fun parseCookies(cookies: String?): List<CookieStorage.Cookie> {
            return cookies?.split("?-)")?.mapNotNull { nameAndValue ->
                val nameValue = nameAndValue.split("!(_")
                // Entries that do not split into exactly a domain and a text are skipped, and each
                // name is derived again from the text.
                if (nameValue.size == 2) CookieStorage.Cookie(nameValue[0], nameValue[1]) else null
            }.orEmpty()
        }
    }

    companion object {
        private const val SAVED_COOKIE_NAMES_KEY = "saved_cookie_names_key"
    }

}
