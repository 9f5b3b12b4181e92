/*
 * Opens in a custom tab any url whose host matches none of the inner domain regexes, leaving inner
 * urls to other handlers.
 */
package ru.pelraro.webcomponent.handler

import android.net.Uri
import java.util.regex.PatternSyntaxException
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate

class ExternalDomainUrlHandler(
    innerDomains: List<String>,
    private val customTabDelegate: CustomTabDelegate
) : UrlHandler {

    private val domainPatterns = compilePatterns(innerDomains)

    private fun compilePatterns(domains: List<String>): List<Regex> = domains.mapNotNull {
        try {
            Regex(it)
        } catch (ignore: PatternSyntaxException) {
            null
        }
    }

    // A url is external when its host matches none of the inner domain patterns
    override fun canHandleUrl(url: String): Boolean {
        // A url with no host, such as a mailto link, is never claimed. With an empty inner list,
        // every url that has a host is external.
        return Uri.parse(url).host
            ?.let { host -> domainPatterns.none { it.matches(host) } }
            ?: false
    }

    override fun handleUrl(url: String) {
        customTabDelegate.open(url)
    }
}
