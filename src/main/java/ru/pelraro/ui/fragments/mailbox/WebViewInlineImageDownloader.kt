/*
 * Contract for inline image sources: canHandle picks a source by URL, openStream fetches the image
 * for a login, and reset is optional.
 */
package ru.pelraro.ui.fragments.mailbox

import java.io.InputStream

interface WebViewInlineImageDownloader {

    val type: String

    fun openStream(url: String, login: String): InputStream?

    fun canHandle(url: String): Boolean

    fun reset() {}
}
