/*
 * Decides which web view URLs lie outside the app's own domains and opens them in a custom tab.
 * Inner domains are given as regular expression strings and compiled once at construction. A URL
 * counts as external when its host fully matches none of them. handleUrl hands the URL to
 * CustomTabDelegate unchanged.
 */
package ru.pelraro.ui.webview.handler

import android.net.Uri
import java.util.regex.PatternSyntaxException
import ru.pelraro.ui.webview.UrlHandler
import ru.pelraro.util.log.Log
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate

class ExternalDomainUrlHandler(
        innerDomains: List<String>,
        private val customTabDelegate: CustomTabDelegate
) : UrlHandler {

    private val innerDomainPatterns: List<Regex> = compileInnerDomainPatterns(innerDomains)

    /**
     * An invalid pattern is logged and skipped, so hosts it was meant to cover are then treated as
     * external.
     */
    private fun compileInnerDomainPatterns(innerDomains: List<String>): List<Regex> = innerDomains
            .mapNotNull { domain ->
                try {
                    Regex(domain)
                } catch (e: PatternSyntaxException) {
                    log.e("Incorrect inner domain pattern", e)
                    null
                }
            }

    override fun canHandleUrl(url: String): Boolean {
        val domain = Uri.parse(url).host
        if (domain == null) {
            return false
        }
        log.d("Check domain $domain")
        // Only hosts that match none of the inner domains are treated as external
        return innerDomainPatterns.none { it.matches(domain) }
    }

    override fun handleUrl(url: String) {
        log.d("Open via custom tab url $url")
        customTabDelegate.open(url)
    }

    companion object {

        private val log = Log.getLog("ExternalDomainUrlHandler")
    }
}
