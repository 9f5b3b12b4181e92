/*
 * Contract for the presenter behind a VK UI mini-app screen. It exposes the app's flags, URLs,
 * headers and analytics, and takes loading and lifecycle callbacks. It also holds the current
 * WebApiApplication. It pairs with a VkUiView, which it exposes through view.
 */
package com.vk.superapp.base.js.bridge

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.bridges.browser.VkWebAppOpenCallback
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.navigation.VkBridgeAnalytics
import com.vk.superapp.navigation.VkBrowserAnalytics
import org.json.JSONObject

interface VkUiPresenter {
    val isApp: Boolean
    val isInternal: Boolean
    val isFavorite: Boolean
    val isHtmlGame: Boolean
    val isMasksAppAndIsSupported: Boolean
        get() = view.isMasksAppAndIsSupported(appId)
    /**
     * These three flags are mutable so callers can change the debug, redirect and error state
     * while the screen is alive.
     */
    var isInDebugMode: Boolean
    var isRedirect: Boolean
    var isInErrorState: Boolean

    var bridgeAnalytics: VkBridgeAnalytics?
    var browserAnalytics: VkBrowserAnalytics?

    val needUpdateCurrentUrl: Boolean
    val view: VkUiView
    val urlToLoad: String?
    val link: String
    val needApplyLoadingBarConfigs: Boolean
    val openAppListeners: List<VkWebAppOpenCallback>
    val appId: Long
    val dialogId: Long?
    val headers: Map<String, String>?
    val shouldAppendVkUiQueries: Boolean
    val canShowNewNavigationInMiniApps: Boolean
    val canCacheInternalApp: Boolean
    val canShowAppRecommendations: Boolean

    val sourceUrl: String?
    var identityCardData: WebIdentityCardData?

    val appInfo: SuperappConfig.AppInfo

    fun onAppLoadingStarted()
    fun onAppInitialised()
    fun processParamsFromJson(jsonObject: JSONObject): String
    fun updateLocation(location: String?)
    fun onPause()
    fun onResume()
    fun canShowContent(): Boolean

    /**
     * updateApp replaces the held application. requireApp returns it as non-null, while
     * optionalApp returns a nullable result for code that can run before an app is set.
     */
    fun updateApp(app: WebApiApplication)
    fun requireApp(): WebApiApplication
    fun optionalApp(): WebApiApplication?
}
