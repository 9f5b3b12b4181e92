/*
 * Answers the request whose last path segment equals webAppConfig.requestUrlPath with a script
 * built from webAppConfig.script, and passes all other requests to the next handler. The config
 * string is parsed with Gson and offered to the overridable processConfig hook. It is then placed,
 * together with optional short_segments, segments and version keys, in a root object that is
 * formatted into the script. Any exception while building that object is logged, and the request
 * is handed down the chain instead.
 */
package ru.pelraro.smoothie.presentation.request.handler

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonObject
import ru.pelraro.smoothie.domain.web.request.config.WebAppConfig

/**
 *  Handle web app config request and set config to web Notes.
 *
 */
open class WebAppConfigRequestHandler : RequestHandler() {

    private lateinit var gson: Gson
    private lateinit var webAppConfig: WebAppConfig

    private fun buildConfigJson(view: WebView, request: WebResourceRequest): JsonObject? {
        // A null config string skips parsing, so no config key is added to the root.
        val json = webAppConfig.config?.let {
            gson.fromJson(it, JsonObject::class.java)
        }
        return processConfig(view, request, json)
    }

    /**
     * By default returns the parsed config unchanged; an override that returns null leaves the
     * config key out.
     */
    open fun processConfig(view: WebView, request: WebResourceRequest, config: JsonObject?) = config

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        if (request.url.lastPathSegment != webAppConfig.requestUrlPath) {
            return nextHandler?.shouldInterceptRequest(view, request)
        }
        logger.info("Handle web Notes config request")
        val root = JsonObject()
        try {
            buildConfigJson(view, request)?.let {
                root.add("config", it)
            }
            val shortSegments = webAppConfig.shortSegments
            if (shortSegments != null) {
                root.add("short_segments", gson.toJsonTree(shortSegments))
            }
            val segments = webAppConfig.segments
            if (segments != null) {
                root.add("segments", gson.toJsonTree(segments))
            }
            val version = webAppConfig.version
            if (version != null) {
                root.add("version", gson.toJsonTree(version.toInt()))
            }
        } catch (exception: Exception) {
            logger.error("Error create web Notes json config", exception)
            return nextHandler?.shouldInterceptRequest(view, request)
        }
        val response = String.format(webAppConfig.script, root)
        logger.info("Web app config response: $response")
        return WebResourceResponse("application/javascript", "utf-8", response.byteInputStream())
    }
}
