/*
 * Collects the event names sent through a fake Analytics and checks that showing the WebView
 * update dialog sends exactly one named event.
 */
package ru.pelraro.portal.app.adapter.web

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.kit.analytics.Analytics

class WebViewErrorAnalyticsImplTest {

    private val sent = mutableListOf<String>()

    private val analytics = object : Analytics {
        // Returns the same fake, so tagged sends also land in the list.
        override fun withTag(tag: String) = this
        override fun send(eventName: String, params: Map<String, Any?>) {
            sent += eventName
        }
    }

    @Test
    fun shownUpdateDialogIsReported() {
        WebViewErrorAnalyticsImpl(analytics).onUpdateDialogShown()

        assertEquals(listOf("WebViewUpdateDialogShowed_Event"), sent)
    }
}
