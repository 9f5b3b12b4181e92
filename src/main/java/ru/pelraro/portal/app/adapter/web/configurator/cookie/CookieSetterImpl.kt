/*
 * Keeps a whitelist of cookies, given as domain and name pairs, in sync between the WebView cookie
 * store and a per-account CookieStorage. saveCookies copies permitted browser cookies into
 * storage, setCookie writes stored ones back to the browser, and removeRedundantCookies deletes
 * stored entries the whitelist no longer covers. A whitelisted domain applies to a host when "." +
 * host ends with it.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

import android.net.Uri
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.safeutils.SafeCookieManager

class CookieSetterImpl(
    private val cookieStorage: CookieStorage,
    private val permittedCookies: List<Cookie>,
    logger: Logger = EmptyLogger()
) : CookieSetter {

    private val logger = logger.createLogger("CookieSetterImpl")

    /**
     * The prefix includes "=", so "sid" matches "SID=1" but not "sidx=1". Case is ignored, and the
     * first match wins.
     */
    private fun findCookie(cookies: List<String>, name: String): String? {
        return cookies.firstOrNull { cookie -> cookie.startsWith("$name=", true) }
    }

    private fun findSavedCookie(
        cookies: List<CookieStorage.Cookie>,
        permittedCookies: List<Cookie>
    ): CookieStorage.Cookie? {
        // Walks permitted entries in list order and returns the first stored cookie whose name
        // matches ignoring case and whose domain is equal, so each call yields at most one cookie.
        return permittedCookies.firstNotNullOfOrNull { permittedCookie ->
            cookies.firstOrNull { cookie ->
                permittedCookie.name.equals(cookie.name, true) && permittedCookie.domain == cookie.domain
            }
        }
    }

    private fun findSavedCookiesForDomain(
        cookies: List<Cookie>,
        domain: String
    ): List<CookieStorage.Cookie> {
        // Example: host "a.b.test" gives ".a.b.test", which ends with ".b.test" and "a.b.test" but
        // not "c.test". Matches are grouped by exact name, and each name yields at most one stored
        // cookie.
        return cookies
            .filter { cookie -> ".$domain".endsWith(cookie.domain) }
            .groupBy { it.name }
            .mapNotNull { (cookieName, cookies) ->
                findSavedCookie(cookieStorage.get(cookieName), cookies)
            }
    }

    private fun isCookieInList(
        saved: CookieStorage.Cookie,
        cookiesFromConfig: List<CookieStorage.Cookie>
    ): Boolean {
        return cookiesFromConfig.any { it.isSameAs(saved) }
    }

    /**
     * Names are lowercased before grouping, so "SID" and "sid" entries share one storage lookup.
     * Stored cookies that match no configured entry by isSameAs are deleted, and delete is called
     * even when that list is empty.
     */
    private fun removeStaleCookies() {
        permittedCookies
            .map { permittedCookie ->
                CookieStorage.Cookie(
                    domain = permittedCookie.domain,
                    name = permittedCookie.name.lowercase()
                )
            }
            .groupBy { it.name }
            .forEach { (cookieName, cookiesFromConfig) ->
                cookieStorage.get(cookieName)
                    .filterNot { savedCookie -> isCookieInList(savedCookie, cookiesFromConfig) }
                    .apply {
                        cookieStorage.delete(this)
                    }
            }
    }

    private fun removeUnpermittedCookieNames() {
        val permittedCookieNames = permittedCookies
            .map { permittedCookie -> permittedCookie.name }
            .toSet()

        // Deletes every stored name that equals no permitted name, ignoring case.
        cookieStorage.getCookieNames().filterNot { name -> permittedCookieNames.any { it.equals(name, true) } }.forEach { cookieName ->
            cookieStorage.deleteCookiesWithName(cookieName)
        }
    }

    private fun saveCookiesForDomain(domain: String, cookies: List<String>) {
        if (permittedCookies.isEmpty()) {
            logger.info("Save cookies - no permitted cookies are set")
            return
        }
        permittedCookies
            .filter { cookie -> ".$domain".endsWith(cookie.domain) }
            .forEach { cookie ->
                val savedCookie = findCookie(cookies, cookie.name)
                // Saves the whole "name=value" string under the configured domain, not the page
                // host; names missing from the page's cookies are skipped.
                savedCookie?.let {
                    cookieStorage.save(
                        CookieStorage.Cookie(
                            domain = cookie.domain,
                            cookie = savedCookie
                        )
                    )
                }
            }
        logger.info("Permitted cookies are saved for url successfully")
    }

    private fun setCookiesForDomain(domain: String) {
        if (permittedCookies.isEmpty()) {
            logger.info("Set cookies - no permitted cookies are set")
            return
        }
        val cookieManager = SafeCookieManager()
        // Each cookie is set on an https URL built from its stored domain rather than from the
        // page host.
        findSavedCookiesForDomain(permittedCookies, domain)
            .forEach { cookie ->
                cookieManager.setCookie("https://${cookie.domain}", cookie.cookie)
            }
        logger.info("\u0421ookies are set")
    }

    override fun setCookie(url: String) {
        Uri.parse(url).authority
            .takeIf {
                it.isNullOrEmpty().not()
            }
            ?.let { domain ->
                setCookiesForDomain(domain)
            } ?: run {
            logger.warn("Set cookie - authority is null or empty")
        }
    }

    override fun saveCookies(url: String) {
        val domain = Uri.parse(url).authority
        val cookie = SafeCookieManager().getCookie(url)
        if (cookie.isNullOrEmpty() || domain.isNullOrEmpty()) {
            logger.warn("Save cookies - authority is null or empty or there is no cookies for the url")
            return
        }
        // "a=1; b=2" becomes ["a=1", "b=2"].
        val cookies = cookie.split(";").map { it.trim() }
        saveCookiesForDomain(domain, cookies)
    }

    override fun removeRedundantCookies() {
        // An empty whitelist wipes all storage. Otherwise unknown names are removed first, then
        // entries whose domain does not match within the permitted names.
        if (permittedCookies.isEmpty()) {
            cookieStorage.deleteAll()
        } else {
            removeUnpermittedCookieNames()
            removeStaleCookies()
        }
    }
}
