/*
 * Base contract for objects bound to a WebView: attach stores the view and detach does nothing by
 * default. Delegate is a standalone implementation using only these defaults.
 */
package ru.pelraro.web.wrapper

import android.webkit.WebView

interface WebWrapper {

    var webView: WebView?

    fun detach(webView: WebView) {
        // By default there is nothing to release.
    }

    fun attach(webView: WebView) {
        this.webView = webView
    }

    class Delegate : WebWrapper {
        override var webView: WebView? = null
        override fun detach(webView: WebView) {
            super.detach(webView)
        }

        override fun attach(webView: WebView) {
            super.attach(webView)
        }
    }

}
