/*
 * Recognizes Play Store app links by prefix: the market scheme, or the http or https details page
 * followed by a query. A null path returns false.
 */
package ru.pelraro.utils

object GooglePlayLinkUtil {

    @JvmStatic
    fun isGooglePlayLink(urlPath: String?): Boolean {
        return urlPath != null && (urlPath.startsWith("market://") ||
                urlPath.startsWith("http://play.google.com/store/apps/details?") ||
                urlPath.startsWith("https://play.google.com/store/apps/details?"))
    }
}
