/*
 * Forwards a followers-mode change to the UPDATE_FOLLOWERS_MODE command with no argument. Nothing
 * happens when the presenter, controller or command is absent.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand

class JsFollowersModeBridgeDelegate(private val bridge: JsVkBrowserCoreBridge) {

    fun handleFollowersModeChanged() {
        bridge.presenter?.commandsController?.getCmd(VkUiCommand.UPDATE_FOLLOWERS_MODE)?.execute(null)
    }
}
