/*
 * Calls CommonWebViewClient's page callbacks by hand, in the order a WebView makes them, and reads
 * the outcome from the retry delegate's state. The third constructor argument picks which URLs
 * count; here only the auth.example host does. A failed subresource from another host is therefore
 * expected to be ignored.
 */
package ru.pelraro.authorizationsdk.presentation.common.webview

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.util.log.EmptyLogger

/**
 * A failed request that is not critical leaves the page to finish loading as usual.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonWebViewClientTest {

    @Test
    fun pageFinishesLoadedWhenOnlyANonCriticalRequestFailed() {
        // With Unconfined, each state change is visible right after its callback returns.
        val retryDelegate = CommonWebViewRetryDelegate(Dispatchers.Unconfined, null)
        val client = CommonWebViewClient(EmptyLogger(), retryDelegate, { it.host == "auth.example" }) {}
        val view = WebView(RuntimeEnvironment.getApplication())
        // A minimal request for a subresource: not the main frame, and on a host the predicate
        // rejects.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://cdn.example/pixel.gif")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            // A DNS lookup failure, the kind that would matter if it hit the page itself.
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }

        // Started, error, finished is the order a real load goes through.
        client.onPageStarted(view, "https://auth.example/login", null)
        client.onReceivedError(view, request, error)
        client.onPageFinished(view, "https://auth.example/login")

        // Loaded rather than an error state shows the failed request was skipped.
        assertEquals(WebViewDelegateState.Loaded, retryDelegate.state.value)
    }
}
