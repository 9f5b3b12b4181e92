package com.vk.superapp.browser.internal.cache.contract

import android.webkit.WebView
import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface

/**
 * The state of an opened mini app that outlives its screen: its web view, JS interface, the page
 * it shows and the screen settings it asked for.
 */
interface AppStateHolder {
    var isRetrievedFromCache: Boolean
    val isLoaded: Boolean
    val isStable: Boolean
    val view: WebView?
    val fragment: String?
    val js: JavascriptInterface
    var isSwipeToCloseEnabled: Boolean
    var isBannerAdShowed: Boolean
    var isDevConsoleShowed: Boolean

    fun updateCurrentUrl(url: String?)
    fun updateFragment(fragment: String?)
    fun refresh()
}
