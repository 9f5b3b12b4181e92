package com.vk.superapp.browser.internal.cache.contract

import android.webkit.WebView
import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface
import com.vk.superapp.browser.internal.cache.AppCache
import com.vk.superapp.browser.internal.data.StatusNavBarConfig

/**
 * The state of an opened mini app that outlives its screen: its web view, JS interface, the page
 * it shows and the screen settings it asked for.
 */
interface AppStateHolder {
    var isRetrievedFromCache: Boolean
    val isLoaded: Boolean
    val isStable: Boolean
    val view: WebView?
    val statusBarStyle: StatusNavBarConfig?
    val fragment: String?
    val chromeSettings: AppCache.ChromeSettings
    val js: JavascriptInterface
    var isSwipeToCloseEnabled: Boolean
    var isBannerAdShowed: Boolean
    var isDevConsoleShowed: Boolean

    fun updateCurrentUrl(url: String?)
    fun updateFragment(fragment: String?)
    fun updateStatusBar(config: StatusNavBarConfig?)
    fun updateChromeSettings(settings: AppCache.ChromeSettings)
    fun recycle()
    fun refresh()
}
