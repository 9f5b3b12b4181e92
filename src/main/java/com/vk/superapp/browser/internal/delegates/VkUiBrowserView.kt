/*
 * Extends the bridge view with browser-screen actions: closing, home-screen shortcuts, permission
 * requests, onboarding sheets and order boxes. A presenter reaches these through its view
 * property.
 */
package com.vk.superapp.browser.internal.delegates

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.base.js.bridge.VkUiView
import com.vk.superapp.browser.internal.bridges.js.features.JsShowOrderBoxDelegate
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.browser.internal.ui.shortcats.ShortcutPendingData
import com.vk.superapp.browser.ui.onboarding.OnboardingModalBottomSheet
import com.vk.superapp.browser.ui.router.VkWebAppPermissionCallback

internal interface VkUiBrowserView : VkUiView {

    /**
     * Held as a mutable function, so the close handler that receives the close data can be
     * replaced.
     */
    var closer: (VkUiCloseData) -> Unit

    /**
     * The source defaults to BRIDGE when the caller passes none.
     */
    fun addToHomeScreen(
        source: ShortcutPendingData.ShortcutSource = ShortcutPendingData.ShortcutSource.BRIDGE
    )

    fun requestPermissions(
        scopesList: List<String>,
        groupId: Long?,
        app: WebApiApplication,
        callback: VkWebAppPermissionCallback
    )

    fun showOnboardingModalActionSheet(arguments: OnboardingModalBottomSheet.OnboardingModalArguments)

    /**
     * Both order box methods default to doing nothing, so implementers override only the ones they
     * support.
     */
    fun showOrderBox(app: WebApiApplication, orderInfo: JsShowOrderBoxDelegate.OrderInfo) = Unit
    fun showGoodsOrderBox(app: WebApiApplication, orderInfo: JsShowOrderBoxDelegate.OrderInfo) = Unit
}
