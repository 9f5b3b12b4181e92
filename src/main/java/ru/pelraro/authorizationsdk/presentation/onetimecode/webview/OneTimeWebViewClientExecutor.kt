/*
 * Routes a WebView's navigation and load events for the one-time-code page. URL overrides are
 * matched against internal-api and mobile-auth redirect URIs and turned into WebViewInternalResult
 * values passed to onInternalResult. Load start, finish and main-frame errors are forwarded to the
 * retry delegate. The errorReceived flag is set on error and cleared on page start, so a failed
 * load's finish is not reported as loaded.
 */
package ru.pelraro.authorizationsdk.presentation.onetimecode.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.pelraro.util.log.Logger

internal class OneTimeWebViewClientExecutor(
    private val logger: Logger,
    private val retryDelegate: OneTimeWebViewRetryDelegate,
    private val onInternalResult: (WebViewInternalResult) -> Unit
): WebViewClient() {
    /**
     * Set by both onReceivedError overloads and cleared in onPageStarted; onPageFinished checks it
     * so an error page is not reported to the retry delegate as a successful load.
     */
    private var errorReceived = false

    internal sealed interface WebViewInternalResult {
        object Close : WebViewInternalResult

        object SwitchToPassword : WebViewInternalResult

        /**
         * Carries the full redirect URI so the receiver can read its query; handleUri always
         * passes the real URI, so the EMPTY default is not used there.
         */
        data class RedirectSuccess(val uri: Uri = Uri.EMPTY) : WebViewInternalResult

        object RedirectFail : WebViewInternalResult

        object RedirectInternalError : WebViewInternalResult
    }

    companion object {
        /**
         * Matched against uri.host and uri.path; for example, a URI with host mobile-auth and path
         * /success yields RedirectSuccess.
         */
        private object Redirect {
            const val HOST = "mobile-auth"
            const val SUCCESS = "/success"
            const val FAIL = "/fail"
            const val INTERNAL_ERROR = "/error"
        }

        private object SwitchState {
            const val STATE_QUERY_PARAM = "state"
            const val STATE_PASSWORD = "password"
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request becomes Uri.EMPTY, which handleUri declines, so the WebView loads it
        // normally.
        return handleUri(request?.url ?: Uri.EMPTY)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?
    ): Boolean {
        // String-based overload, parsed into a Uri so both overloads share one routing path.
        return handleUri(url?.let { Uri.parse(it) } ?: Uri.EMPTY)
    }

    // Returns true when the URI is an internal-api or mobile-auth redirect URI and has been consumed here.
    private fun handleUri(uri: Uri): Boolean {
        if (Uri.EMPTY == uri) return false
        // Exact string match: a close URI with any query or trailing slash falls through to the
        // later checks.
        if (uri.toString() == "internal-api://close") {
            onInternalResult(WebViewInternalResult.Close)
            return true
        } else if (uri.toString().startsWith(
                "internal-api://switch-state"
            )
        ) {
            val state =
                uri.getQueryParameter(SwitchState.STATE_QUERY_PARAM)
            // Any other state value, or a missing one, is still consumed by returning true but
            // raises no result.
            if (state == SwitchState.STATE_PASSWORD) {
                onInternalResult(WebViewInternalResult.SwitchToPassword)
            }
            return true
        } else if (uri.host == Redirect.HOST) {
            when (uri.path) {
                Redirect.SUCCESS -> {
                    onInternalResult(WebViewInternalResult.RedirectSuccess(uri))
                }

                Redirect.FAIL -> {
                    onInternalResult(WebViewInternalResult.RedirectFail)
                }

                Redirect.INTERNAL_ERROR -> {
                    onInternalResult(WebViewInternalResult.RedirectInternalError)
                }
            }
            return true
        }
        return false
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Subresource failures such as images or scripts are ignored; only a failed main page
        // counts toward retries.
        if (!request.isForMainFrame) return
        errorReceived = true
        logger.d("onReceivedError : $error, description = ${error.description}")
        retryDelegate.onRetryError()
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        // This overload gives no frame info, so every error it receives counts as a main-page
        // failure.
        errorReceived = true
        logger.d("onReceivedError errorCode: $errorCode")
        retryDelegate.onRetryError()
    }

    override fun onPageStarted(
        view: WebView,
        url: String,
        favicon: Bitmap?
    ) {
        // A new load starts clean so that an earlier error does not suppress this page's
        // onPageFinished.
        errorReceived = false
        logger.d("OneTimeWebViewClientExecutor onPageStarted : $url")
        retryDelegate.onPageStarted()
    }

    override fun onPageFinished(
        view: WebView,
        url: String
    ) {
        // onPageFinished can still follow a failed load; returning here keeps the delegate in its
        // retry or Error state instead of overwriting it with Loaded.
        if (errorReceived) return
        logger.d("OneTimeWebViewClientExecutor onPageFinished : $url")
        retryDelegate.onPageLoaded()
    }
}
