/*
 * Trust resolver that rejects every link and every url.
 */
package ru.pelraro.portal.app.adapter.web

class EmptyTrustedUrlsResolver : TrustedUrlsResolver {
    override fun isLinkTrusted(url: String) = false

    override fun isUrlTrusted(url: String) = false
}
