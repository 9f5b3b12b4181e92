/*
 * Keeps a mini-app's web view and UI state in a shared AppCache; nearly every property and update
 * reads or writes that cache, so another holder on the same cache sees the same state. A holder
 * registers as the cache's recycler only if no URL has loaded yet, and refresh takes over that
 * role. recycle destroys or recycles the web view, and a flag stops it repeating until refresh.
 */
package com.vk.superapp.browser.internal.cache

import android.webkit.WebView
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface
import com.vk.superapp.browser.internal.cache.contract.AppStateHolder
import com.vk.superapp.browser.internal.data.StatusNavBarConfig
import com.vk.superapp.browser.internal.delegates.data.VkUiData
import com.vk.superapp.ext.recycle

internal class AppStateHolderCached(
    private val appCache: AppCache,
    private val data: VkUiData
) : AppStateHolder, AppCache.Recycler {
    /**
     * Makes repeat recycle calls do nothing; refresh clears it after its own recycle.
     */
    private var recycled = false

    override var isRetrievedFromCache = false

    /**
     * A cache that already has a loaded URL keeps whatever recycler it had.
     */
    init {
        if (!isLoaded) {
            appCache.recycler = this
        }
    }

    /**
     * A null, empty or blank URL counts as not loaded.
     */
    override val isLoaded: Boolean
        get() = !appCache.lastLoadedUrl.isNullOrBlank()

    override val isStable: Boolean
        get() = data is VkUiData.App

    override val view: WebView?
        get() = appCache.webView

    override val statusBarStyle: StatusNavBarConfig?
        get() = appCache.statusNavBarConfig

    override val fragment: String?
        get() = appCache.fragment

    override val chromeSettings: AppCache.ChromeSettings
        get() = appCache.chromeSettings

    override val js: JavascriptInterface
        get() = appCache.js

    override var isSwipeToCloseEnabled: Boolean
        get() = appCache.isSwipeToCloseEnabled
        set(value) {
            appCache.isSwipeToCloseEnabled = value
        }

    override var isBannerAdShowed: Boolean
        get() = appCache.isBannerAdShowed
        set(value) {
            appCache.isBannerAdShowed = value
        }

    override var isDevConsoleShowed: Boolean
        get() = appCache.isDevConsoleShowed
        set(value) {
            appCache.isDevConsoleShowed = value
        }

    override fun updateCurrentUrl(url: String?) {
        appCache.lastLoadedUrl = url
    }

    override fun updateFragment(fragment: String?) {
        appCache.fragment = fragment
    }

    override fun updateStatusBar(config: StatusNavBarConfig?) {
        appCache.statusNavBarConfig = config
    }

    override fun updateChromeSettings(settings: AppCache.ChromeSettings) {
        appCache.chromeSettings = settings
    }

    override fun recycle() {
        if (recycled) return
        recycled = true
        // Data that is not VkUiData.App gets its web view destroyed, not recycled.
        if (!isStable) {
            appCache.webView?.destroy()
        } else {
            val feature = superappBrowserFeatures?.miniappsPipModeFeature

            val isFeatureEnabled = feature?.isFeatureAvailable() ?: false

            // Keep the web view while an app is shown in picture-in-picture mode
            if (isFeatureEnabled && superappUiRouter.getPipAppId() != null) {
                // recycled stays true here, so later recycle calls skip this view until refresh.
                return
            } else {
                appCache.webView?.recycle()
            }
        }
    }

    override fun refresh() {
        // If another holder is the cache's recycler, it is recycled and unregistered before this
        // one takes over.
        if (appCache.recycler != this) {
            appCache.recycler?.recycle()
            appCache.recycler = null
        }
        recycle()
        // Cleared after the forced recycle so a later recycle call runs again.
        recycled = false
        appCache.recycler = this
    }
}
