package ru.pelraro.utils.safeutils

import android.webkit.CookieManager
import ru.pelraro.util.log.Log

/**
 * The WebView cookie store, reached so that a device without a usable WebView (CookieManager
 * throwing) loses the cookie operation instead of crashing: writes are then skipped and reads give
 * null.
 */
class SafeCookieManager {

    private val cookieManager: CookieManager? = try {
        CookieManager.getInstance()
    } catch (e: Exception) {
        LOG.e("WebView cookie manager is unavailable", e)
        null
    }

    fun setCookie(url: String, value: String?) {
        runSafely { setCookie(url, value) }
    }

    fun getCookie(url: String): String? = runSafely { getCookie(url) }

    fun removeAllCookies() {
        runSafely { removeAllCookies(null) }
    }

    private fun <T> runSafely(block: CookieManager.() -> T): T? {
        val manager = cookieManager ?: return null
        return try {
            manager.block()
        } catch (e: Exception) {
            LOG.e("Cookie operation failed", e)
            null
        }
    }

    companion object {
        private val LOG = Log.getLog("SafeCookieManager")
    }
}
