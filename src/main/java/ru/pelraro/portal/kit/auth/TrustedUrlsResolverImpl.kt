/*
 * Answers URL checks from TrustedUrlsMatcher results: isUrlTrusted needs a trusted-URL match and
 * no filtered-email match, while isLinkTrusted needs only the trusted-URL match, so a
 * filtered-email URL passes as a link but not as a URL.
 */
package ru.pelraro.portal.kit.auth

import ru.pelraro.portal.app.adapter.web.TrustedUrlsResolver
import ru.pelraro.util.TrustedUrlsMatcher

class TrustedUrlsResolverImpl(private val matcher: TrustedUrlsMatcher) : TrustedUrlsResolver {

    override fun isUrlTrusted(url: String): Boolean {
        return matcher.matchTrustedUrl(url) != null && matcher.matchFilteredEmailUrl(url) == null
    }

    override fun isLinkTrusted(url: String): Boolean {
        return matcher.matchTrustedUrl(url) != null
    }
}
