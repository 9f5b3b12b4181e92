/*
 * Tells the web page that the user refused to add a mini app snippet to a chat, by failing that
 * bridge method with USER_DENIED.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class AddMiniAppSnippetDeniedHandler(
    private val delegate: JsChatDelegate,
) : () -> Unit {
    override fun invoke() {
        delegate.bridge.sendEventFailed(
            JsApiMethodType.ADD_MINI_APP_SNIPPET_TO_CHAT,
            VkAppsErrors.Client.USER_DENIED
        )
    }
}
