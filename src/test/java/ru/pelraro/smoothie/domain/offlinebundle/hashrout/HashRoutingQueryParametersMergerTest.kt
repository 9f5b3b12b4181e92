/*
 * Each test passes a target url and a params uri to merge and compares the whole resulting string.
 * The shared params uri offers theme=dark, lang=ru and empty= with an empty value. In every
 * expected result empty= is absent, and a param the target already has keeps the target's value.
 */
package ru.pelraro.smoothie.domain.offlinebundle.hashrout

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Offline-bundle web app urls carry a hash route ("?#/route") before their query; the app's
 * params are merged into the query while the route stays in front of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HashRoutingQueryParametersMergerTest {

    private val merger = HashRoutingQueryParametersMerger()
    private val params = Uri.parse("https://mail.example.org/?theme=dark&lang=ru&empty=")

    @Test
    fun routeStaysBeforeMergedQueryAndOwnValuesWin() {
        // theme is already in the route's query, so light stays; lang=ru is appended and empty= is
        // dropped.
        val merged = merger.merge(Uri.parse("file:///bundle/index.html?#/inbox/0?theme=light"), params)

        assertEquals("file:///bundle/index.html?#/inbox/0?theme=light&lang=ru", merged.toString())
    }

    @Test
    fun routeWithoutQueryGetsTheParams() {
        val merged = merger.merge(Uri.parse("file:///bundle/index.html?#path=compose"), params)

        assertEquals("file:///bundle/index.html?#path=compose?theme=dark&lang=ru", merged.toString())
    }

    @Test
    fun routeWithoutQueryStaysWhenNoParamsAreAdded() {
        // A params uri with no query adds nothing, so the target comes back unchanged, without a
        // trailing '?'.
        val merged = merger.merge(Uri.parse("file:///bundle/index.html?#/inbox/0"), Uri.parse("https://mail.example.org/"))

        assertEquals("file:///bundle/index.html?#/inbox/0", merged.toString())
    }

    @Test
    fun urlWithoutRouteIsMergedPlainly() {
        // Without '?#' the params join the ordinary query: lang=en is kept and theme=dark is
        // appended.
        val merged = merger.merge(Uri.parse("https://calendar.example.org/week?lang=en"), params)

        assertEquals("https://calendar.example.org/week?lang=en&theme=dark", merged.toString())
    }
}
