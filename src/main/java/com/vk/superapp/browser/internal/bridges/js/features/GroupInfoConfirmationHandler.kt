/*
 * Finishes a group info request after the user's confirmation step. The failure check looks at all
 * requested groups, while a success reports only the confirmed ones, as prepared by the delegate.
 * Failures go out through the constructor's bridge, successes through the delegate's bridge.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.core.errors.VkAppsErrors

internal class GroupInfoConfirmationHandler(
    private val groups: List<WebGroupShortInfo>,
    private val bridge: JsVkBrowserCoreBridge,
    private val delegate: JsCommunityBridgeDelegate,
) : (List<WebGroupShortInfo>) -> Unit {
    override fun invoke(confirmed: List<WebGroupShortInfo>) {
        // Fails only when some group has closed state 2 and none was confirmed
        val hasClosedGroups = groups.any { it.isClosed == 2 }
        // For example, groups with states 0 and 2 and nothing confirmed fail; with one of them
        // confirmed they succeed, and groups without state 2 succeed even with nothing confirmed,
        // sending an empty list.
        if (hasClosedGroups && confirmed.isEmpty()) {
            bridge.sendEventFailed(
                JsApiMethodType.GET_GROUP_INFO,
                VkAppsErrors.Client.USER_DENIED
            )
        } else {
            delegate.bridge.sendEventSuccess(
                JsApiMethodType.GET_GROUP_INFO,
                delegate.prepareGroupsForEvent(confirmed)
            )
        }
    }
}
