/*
 * Serves web view requests from the offline bundle held by bundleManager, and falls back to the
 * next handler when the bundle gives no response or no data. Each request records usage and is
 * then resolved synchronously by blocking on the bundle's web view loader. A failure is logged,
 * reported through an asserter built from the "intercept_request_failed" config, and treated as no
 * response. Successful responses also advance the init tracker from the URL-loading stage toward
 * the index HTML and JS app stages, depending on whether the URL falls under the bundle's index
 * prefix.
 */
package ru.pelraro.smoothie.presentation.request.handler

import kotlin.coroutines.EmptyCoroutineContext
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import kotlinx.coroutines.runBlocking
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.offline.bundle.domain.manager.OfflineBundleManager
import ru.pelraro.offline.bundle.utils.urlbuilder.OfflineBundleUrlCreator
import ru.pelraro.smoothie.presentation.tracker.WebAppInitTracker
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator
import ru.pelraro.utils.runCatchingOn

class OfflineBundleRequestHandler : RequestHandler() {

    private lateinit var bundleManager: OfflineBundleManager
    /**
     * Computed on first use from the bundle version, so bundleManager must be set before any
     * successful response reaches updateInitStage.
     */
    private val indexHtmlUrl: String by lazy { buildIndexHtmlUrl() }
    private lateinit var initTracker: WebAppInitTracker


    private fun buildIndexHtmlUrl() = OfflineBundleUrlCreator.Builder()
        .setAppFolderName(bundleManager.getVersion())
        .build()
        .getBundleUrlPrefix()

    /**
     * Intercepts [url] with the web view loader of the offline bundle.
     * On failure logs the error, reports it to the asserter and returns null.
     */
    private fun interceptWithWebViewLoader(
        view: WebView,
        request: WebResourceRequest,
        url: Uri
    ) : WebResourceResponse? = runBlocking {
        logger.debug("On intercept with web view loader. URL = $url")
        // onFailure handles the exception, and getOrNull turns a failure into null so the caller
        // falls through to the next handler.
        return@runBlocking runCatchingOn(EmptyCoroutineContext) {
            bundleManager.getBundle().webViewLoader.shouldInterceptRequest(url)
        }.onFailure {
            // The message joins three log fragments with semicolons: the web view hash, the
            // original request URL and method, and the URL passed to the loader.
            val message = LogBuilder("Intercept request was failed for")
                        .addString("webview", "${view?.hashCode()}")
                        .build() + ";" +
                    LogBuilder().addObject("request")
                        .addString("url", request.url.toString())
                        .addString("method", request.method)
                        .endObject()
                        .build() + ";" +
                    LogBuilder().addObject("override")
                        .addString("url", url.toString())
                        .endObject()
                        .build()
            logger.warn(message, it)
            // The located LogCollector is attached as a log description to the asserter report.
            val logCollector = Locator.from(context).locate(LogCollector::class.java)
            AsserterFactory.create(asserterConfigFactory.createByName("intercept_request_failed"))
                .report(
                    message,
                    it,
                    Descriptions.composite(
                        listOf(
                            Descriptions.log(logCollector)
                        )
                    )
                )
        }.getOrNull()
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        bundleManager.trackUsage()
        logger.debug("On should intercept request. URL = ${request.url}")

        val url = request.url
        val webResourceResponse = interceptWithWebViewLoader(view, request, url)
        // A response whose data is null is treated like no response, so the request goes down the
        // chain and the tracker is not touched.
        val response = if (webResourceResponse != null && webResourceResponse.data != null) {
            logger.debug("Web resource response with valid data. URL = ${request.url}")
            val urlStr = request.url.toString()
            updateInitStage(urlStr)
            webResourceResponse
        } else {
            nextHandler?.shouldInterceptRequest(view, request)
        }

        return response
    }

    /**
     * Synchronized so the validity check and the paired tracker calls run as one step when
     * responses arrive concurrently.
     */
    @Synchronized
    private fun updateInitStage(url : String) {
        // Returns early whenever the tracker reports LOAD_INDEX_HTML as valid, leaving the stages
        // unchanged.
        if (initTracker.isStageValid(WebAppInitTracker.Stage.LOAD_INDEX_HTML)) return
        // For example, a response for a URL under the bundle prefix ends LOAD_URL and starts
        // LOAD_INDEX_HTML, while a URL outside the prefix ends LOAD_INDEX_HTML and starts
        // LOAD_JS_APP.
        if (url.startsWith(indexHtmlUrl)) {
            initTracker.onStagePassed(WebAppInitTracker.Stage.LOAD_URL)
            initTracker.onStageStarted(WebAppInitTracker.Stage.LOAD_INDEX_HTML)
        } else {
            initTracker.onStagePassed(WebAppInitTracker.Stage.LOAD_INDEX_HTML)
            initTracker.onStageStarted(WebAppInitTracker.Stage.LOAD_JS_APP)
        }
    }
}
