/*
 * Logs WebView navigation events and passes each one on to the observers registered through
 * addObserver, calling them in the order they were added. Network failures and HTTP error
 * responses both reach observers through the same onReceivedError callback. When the renderer
 * process goes away, an exit that was not a crash is reported to analytics. Whether or not it
 * crashed, the WebView is then removed from its parent and destroyed.
 */
package ru.pelraro.webcomponent.client

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.analytics.EmptyAnalytics
import ru.pelraro.util.log.Log

open class ObservableWebViewClient @JvmOverloads constructor(
    private val analytics: Analytics = EmptyAnalytics()
) : WebViewClient() {

    /**
     * This is a plain ArrayList, so an observer added twice is notified twice, and addObserver
     * always returns true.
     */
    private val observers: MutableList<Observer> = ArrayList()

    fun addObserver(listener: Observer): Boolean {
        return observers.add(listener)
    }

    /**
     * Observers are notified before the base implementation runs.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        log.d("Do update visited history for url:$url")
        for (observer in observers) {
            observer.onDoUpdateVisitedHistory(url)
        }
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onPageCommitVisible(view: WebView?, url: String) {
        super.onPageCommitVisible(view, url)
        for (observer in observers) {
            observer.onPageCommitVisible(url)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        log.d("On page finished for url = $url")
        for (observer in observers) {
            observer.onPageFinished(url)
        }
    }

    /**
     * Observers receive the WebView itself rather than the url.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        log.d("On page started for url = $url")
        for (observer in observers) {
            observer.onPageStarted(view)
        }
    }

    /**
     * There is no isForMainFrame check, so failures of subresources such as images or scripts are
     * passed on as well as failures of the page itself.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        val url = request.url.toString()
        log.w(
            "On received error with target api M for url = $url" +
                    " , errorCode = ${error.errorCode}" +
                    " , errorDescription = ${error.description}"
        )
        for (observer in observers) {
            observer.onReceivedError(
                url,
                error.errorCode,
                error.description.toString()
            )
        }
    }

    /**
     * The server's reason phrase is passed as the description, so a 404 response reaches observers
     * as errorCode 404 with that phrase.
     */
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        val url = request.url.toString()
        log.w(
            "On received http error for url = $url" +
                    " , statusCode = ${errorResponse.statusCode}" +
                    " , errorDescription = ${errorResponse.reasonPhrase}"
        )
        for (observer in observers) {
            // HTTP errors reuse onReceivedError, so errorCode is either a WebViewClient ERROR_
            // constant (negative) or an HTTP status such as 404.
            observer.onReceivedError(
                url,
                errorResponse.statusCode,
                errorResponse.reasonPhrase
            )
        }
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        log.e("On on render process gone detail = $detail")
        // didCrash is false when the system ended the renderer, for example to reclaim memory.
        // Only that case is sent, together with the renderer priority at exit.
        if (!detail.didCrash()) {
            analytics.send(
                "onRenderProcessGone",
                mutableMapOf(
                    "rendererPriorityAtExit" to
                            detail.rendererPriorityAtExit().toString()
                )
            )
        }
        // The gone renderer's WebView cannot be used again, so it is detached and destroyed and
        // true is returned to keep the app process alive.
        (view.parent as? ViewGroup)?.removeView(view)
        view.destroy()
        return true
    }

    /**
     * AbstractAuthorizedWebViewPresenter implements this and registers itself in setUp.
     */
    interface Observer {

        fun onPageFinished(url: String)

        fun onPageCommitVisible(url: String)

        fun onPageStarted(webView: WebView?)

        fun onReceivedError(url: String, errorCode: Int, errorDescription: String)

        // Optional for observers, does nothing by default
        fun onDoUpdateVisitedHistory(url: String?) {}
    }

    companion object {
        /**
         * A single logger is shared by all instances.
         */
        private val log = Log.getLog("ObservableWebViewClient")
    }

}
