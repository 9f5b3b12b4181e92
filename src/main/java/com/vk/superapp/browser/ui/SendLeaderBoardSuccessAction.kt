/*
 * Reports success of SHOW_LEADER_BOARD_BOX to the web app, using the payload from the view's
 * getSuccessResult at call time.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.browser.internal.bridges.JsApiMethodType

internal class SendLeaderBoardSuccessAction(
    private val browserView: VkBrowserView
) : () -> Unit {
    override fun invoke() {
        browserView.browser.sendEventSuccess(JsApiMethodType.SHOW_LEADER_BOARD_BOX, browserView.getSuccessResult())
    }
}
