/*
 * Extends the bridge presenter for a mini-app browser screen. It narrows the view type, exposes a
 * read-only location and entry point, and holds analytics, command and status bar collaborators as
 * nullable vars that can be reassigned.
 */
package com.vk.superapp.browser.internal.delegates

import com.vk.superapp.base.js.bridge.VkUiPresenter
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.data.UrlFragment
import com.vk.superapp.browser.internal.utils.analytics.MiniAppEntryPoint
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.browser.internal.utils.statusbar.StatusNavBarController

internal interface VkUiBrowserPresenter : VkUiPresenter {
    override val view: VkUiBrowserView
    val location: UrlFragment?
    val entryPoint: MiniAppEntryPoint

    var analytics: VkAppsAnalytics?

    var commandsController: VkUiCommandsController?

    var statusNavBarController: StatusNavBarController?
}
