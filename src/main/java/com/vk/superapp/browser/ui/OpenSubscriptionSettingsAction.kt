/*
 * Opens the subscription settings screen and stores pending state on the browser view, then
 * reports USER_DENIED for SHOW_SUBSCRIPTION_BOX to the web app.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.WebSubscriptionInfo
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.bridges.superappUiRouter

internal class OpenSubscriptionSettingsAction(
    private val browserView: VkBrowserView,
    private val subscriptionInfo: WebSubscriptionInfo,
    private val jsMethodType: JsApiMethodType
) : () -> Unit {
    override fun invoke() {
        superappUiRouter.openSubscriptionSettings(browserView.context)
        // The flag, subscription info and method type are stored on the view together, so all
        // three are set before the failure event goes out.
        browserView.pendingSubscriptionSettings = true
        browserView.pendingSubscriptionInfo = subscriptionInfo
        browserView.pendingJsMethodType = jsMethodType
        // The failure always names SHOW_SUBSCRIPTION_BOX, whatever jsMethodType holds.
        browserView.browser.sendEventFailed(
            JsApiMethodType.SHOW_SUBSCRIPTION_BOX,
            VkAppsErrors.Client.USER_DENIED
        )
    }
}
