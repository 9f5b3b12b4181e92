package ru.pelraro.authorizationsdk.presentation.common.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.pelraro.util.log.Logger

/**
 * isCriticalUrl decides which failing requests count as a failed page; by default every failing
 * request does, so any resource error starts a retry.
 */
class CommonWebViewClient constructor(
    private val logger: Logger,
    private val retryDelegate: CommonWebViewRetryDelegate,
    private val isCriticalUrl: (Uri) -> Boolean = { true },
    private val onInternalResult: (WebViewInternalResult) -> Unit
) : WebViewClient() {

    interface WebViewInternalResult {
        data class RedirectSuccess(val uri: Uri = Uri.EMPTY) : WebViewInternalResult
        object RedirectFail : WebViewInternalResult
        object RedirectInternalError : WebViewInternalResult
        object Close : WebViewInternalResult
        object SwitchToPassword : WebViewInternalResult
    }

    // Set when a critical request fails so that the following onPageFinished is not treated as a successful load
    private var receivedError = false

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A missing request becomes Uri.EMPTY, which handleUri rejects, so the WebView loads as
        // usual.
        val uri = request?.url ?: Uri.EMPTY
        return handleUri(uri)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: Uri.EMPTY
        return handleUri(uri)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // Cleared on each navigation so that an error from a previous page does not hide this
        // page's finish.
        receivedError = false
        logger.d("onPageStarted : $url")
        retryDelegate.onPageStarted()
    }

    override fun onPageFinished(view: WebView, url: String) {
        // Without this early return, a finish that follows a critical error would mark the page
        // Loaded and cancel the pending reload timeout.
        if (receivedError) return
        logger.d("onPageFinished : $url")
        retryDelegate.onPageLoaded()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        logger.d("onReceivedError : $error, description = ${error.description}")
        if (isCriticalUrl(request.url)) {
            receivedError = true
            retryDelegate.handleError()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        logger.d("onReceivedError errorCode: ${errorCode}")
        val uri = Uri.parse(failingUrl)
        if (isCriticalUrl(uri)) {
            receivedError = true
            retryDelegate.handleError()
        }
    }

    // Returns true when the uri is an internal command or an auth redirect handled by the app
    private fun handleUri(uri: Uri): Boolean {
        if (Uri.EMPTY == uri) return false
        when {
            uri.toString() == "internal-api://close" -> {
                onInternalResult(WebViewInternalResult.Close)
            }

            uri.toString().startsWith("internal-api://switch-state") -> {
                val state = uri.getQueryParameter("state")
                if (state == "password") {
                    onInternalResult(WebViewInternalResult.SwitchToPassword)
                }
            }

            uri.host == "mobile-auth" -> {
                // Any scheme with this host is intercepted; an unknown path such as /other is
                // still consumed (handleUri returns true) but emits no result.
                when (uri.path) {
                    "/success" -> onInternalResult(WebViewInternalResult.RedirectSuccess(uri))
                    "/fail" -> onInternalResult(WebViewInternalResult.RedirectFail)
                    "/error" -> onInternalResult(WebViewInternalResult.RedirectInternalError)
                }
            }

            else -> return false
        }
        return true
    }

    companion object {
        private object Redirect
        private object SwitchState
    }
}
