package ru.pelraro.smoothie.presentation.request.handler

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.util.log.Logger

/**
 *  Handle web view [WebResourceRequest]. In case of failed handle request should pass request to the next [RequestHandler].
 *
 */
abstract class RequestHandler {

    protected lateinit var logger: Logger

    protected lateinit var context: Context

    protected lateinit var asserterConfigFactory: AsserterConfigFactory

    /**
     * When this is null the chain ends, and the handler returns null so the WebView loads the
     * request itself.
     */
    var nextHandler : RequestHandler? = null

    /**
     * Returns a response to serve the request, or delegates to nextHandler.
     */
    abstract fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse?
}
