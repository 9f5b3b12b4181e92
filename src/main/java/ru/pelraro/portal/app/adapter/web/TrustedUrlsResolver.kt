/*
 * Decides whether a given link or url counts as trusted.
 */
package ru.pelraro.portal.app.adapter.web

interface TrustedUrlsResolver {

    fun isLinkTrusted(url: String): Boolean

    fun isUrlTrusted(url: String): Boolean
}
