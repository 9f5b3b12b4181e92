/*
 * Sends a RECOMMEND_APP success event to the web app, with fresh success data from
 * BaseWebBridge.createSuccessData on each call.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType

internal class SendRecommendSuccessAction(
    private val browserView: VkBrowserView
) : () -> Unit {
    override fun invoke() {
        browserView.browser.sendEventSuccess(JsApiMethodType.RECOMMEND_APP, BaseWebBridge.createSuccessData())
    }
}
