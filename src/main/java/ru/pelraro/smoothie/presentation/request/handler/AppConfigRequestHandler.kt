/*
 * Serves a script holding a config object for requests whose last path segment equals configPath,
 * and passes every other request to the next handler in the chain. Subclasses supply the config
 * through buildConfig. The result is wrapped as a "config" key in a new object and substituted
 * into responseFormat with String.format.
 */
package ru.pelraro.smoothie.presentation.request.handler

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.google.gson.JsonObject

/**
 *  Handle app config request and respond with a script that contains the config.
 *
 */
abstract class AppConfigRequestHandler : RequestHandler() {

    private lateinit var responseFormat: String
    private lateinit var configPath: String

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        if (request.url.lastPathSegment != configPath) {
            return nextHandler?.shouldInterceptRequest(view, request)
        }
        logger.info("Handle app config request")
        val jsonObject = JsonObject()
        jsonObject.add("config", buildConfig(view, request))
        // The JsonObject is formatted through its toString, so a %s in responseFormat receives the
        // JSON text.
        val response = String.format(responseFormat, jsonObject)
        logger.info("App config response: $response")
        return WebResourceResponse("application/javascript", "utf-8", response.byteInputStream())
    }

    protected abstract fun buildConfig(view: WebView, request: WebResourceRequest): JsonObject

    companion object
}
