package ru.pelraro.ui.fragments.utils

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class WebViewWorksCheckerByJsCallback @Inject constructor(
    @ApplicationContext private val appContext: Context
) {

    /**
     * Read and written from different coroutines; volatile makes a finished result visible to
     * later checks.
     */
    @Volatile
    private var cachedResult: Boolean? = null

    @SuppressLint("SetJavaScriptEnabled")
    suspend fun check(timeoutForWebViewInit: Long, timeoutForCallback: Long): Boolean {
        // A finished check is not repeated; its cached result is returned instead.
        cachedResult?.let { return it }

        // The WebView is created on the main thread from the application context.
        val webView = withContext(Dispatchers.Main) {
            WebView(appContext).apply {
                settings.javaScriptEnabled = true
            }
        }

        // Give the WebView time to initialize before calling into JS.
        delay(timeoutForWebViewInit)

        // Yields false when webViewWorks is not called back within timeoutForCallback
        // milliseconds.
        val result =  suspendCoroutineWithTimeout(timeoutForCallback, false) { continuation ->
            // Resume with the cached result if another check has already finished.
            cachedResult?.let {
                continuation.resume(it)
                return@suspendCoroutineWithTimeout
            }

            val jsInterface = JSCheckWorksInterface {
                continuation.resume(true)
            }

            // WebView calls must run on the main thread; runBlocking holds the current thread
            // until both return.
            runBlocking(Dispatchers.Main) {
                webView.addJavascriptInterface(jsInterface, BRIDGE_NAME)
                webView.loadUrl("javascript: void $BRIDGE_NAME.webViewWorks();")
            }
        }

        withContext(Dispatchers.Main) { webView.destroy() }

        // False from a timeout is cached too, so later checks return it without retrying.
        return result.also {
            cachedResult = it
        }
    }

    companion object {
        private const val BRIDGE_NAME = "CheckWebViewWorksBridge"
    }
}
