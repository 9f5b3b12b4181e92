package com.vk.superapp.browser.internal.cache

import android.webkit.WebView
import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface
import com.vk.superapp.browser.internal.data.StatusNavBarConfig

/**
 * What is kept of one opened mini app between its screens: the web view with its JS interface, the
 * page it last loaded and the screen settings the app asked for.
 */
class AppCache(val webView: WebView?, val js: JavascriptInterface) {
    var lastLoadedUrl: String? = null
    var fragment: String? = null
    var statusNavBarConfig: StatusNavBarConfig? = null
    var chromeSettings = ChromeSettings()
    var isSwipeToCloseEnabled = false
    var isBannerAdShowed = false
    var isDevConsoleShowed = false

    /** The holder currently in charge of releasing the web view. */
    var recycler: Recycler? = null

    /** Releases the cached web view. */
    interface Recycler {
        fun recycle()
    }

    /** The browser chrome (toolbar, bars) settings the app asked for. */
    class ChromeSettings
}
