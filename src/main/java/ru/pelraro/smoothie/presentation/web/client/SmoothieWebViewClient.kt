/*
 * Extends the authorized WebView client so that one WebView reports its page loads to a start-up
 * tracker, tagged with this client's view type. Resource requests go first to a request handler,
 * and the parent class handles any the handler leaves unanswered. SSL errors and URL overrides are
 * logged and then passed unchanged to the parent class. All four collaborators are lateinit, so
 * each must be assigned before the first WebView callback that reads it.
 */
package ru.pelraro.smoothie.presentation.web.client

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import ru.pelraro.smoothie.presentation.request.handler.RequestHandler
import ru.pelraro.smoothie.presentation.tracker.WebAppInitTracker
import ru.pelraro.smoothie.presentation.ui.view.ViewType
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.util.log.Logger
import ru.pelraro.webcomponent.client.AuthorizedWebViewClient

open class SmoothieWebViewClient : AuthorizedWebViewClient() {

    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException, which
     * would surface inside a WebView callback.
     */
    private lateinit var requestHandler: RequestHandler
    private lateinit var initTracker: WebAppInitTracker
    private lateinit var viewType: ViewType
    private lateinit var logger: Logger

    /**
     * The parent class runs first, so the tracker hears of the finish after the base client has
     * handled it.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        initTracker.onPageFinished(viewType)
    }

    /**
     * view and url may be null here. The tracker receives only this client's viewType, never the
     * URL.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        initTracker.onPageStarted(viewType)
    }

    /**
     * Logs the WebView's hash code so events from several WebViews can be told apart. Whether to
     * proceed or cancel is left entirely to the parent class.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        logger.debug(LogBuilder("On received ssl error.")
                .addInteger("webview", view.hashCode())
                .addString("handler", handler.toString())
                .addString("error", error.toString())
                .build())

        super.onReceivedSslError(view, handler, error)
    }

    /**
     * Android calls this off the UI thread, so requestHandler and logger must be usable from a
     * background thread.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        logger.debug(LogBuilder("Intercept")
                .addObject("request")
                .addString("url", request.url.toString())
                .addString("method", request.method)
                .addString("webview", view.hashCode().toString())
                .endObject()
                .build())

        val response = requestHandler.shouldInterceptRequest(view, request)
        // A null from the handler means it declined the request, so the parent class decides
        // instead. A non-null response is served as is.
        return response ?: super.shouldInterceptRequest(view, request)
    }

    /**
     * Only logs the URL. The parent class alone decides whether the load is overridden.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        logger.debug(LogBuilder("On override url loading.")
                .addInteger("webview", view.hashCode())
                .addString("url", url)
                .build())

        return super.shouldOverrideUrlLoading(view, url)
    }

}
