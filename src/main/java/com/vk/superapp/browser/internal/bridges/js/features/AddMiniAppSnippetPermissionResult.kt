/*
 * Handles the answer to a permission request for adding a mini app snippet to a chat. A grant
 * opens one of two dialogs, chosen by whether the presenter knows a dialog id. A refusal fails the
 * bridge method with ACCESS_DENIED.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.bridges.dto.AddToChatAppData
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors

internal class AddMiniAppSnippetPermissionResult(
    private val delegate: JsChatDelegate,
    private val data: AddToChatAppData,
    private val withMessage: Boolean
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            // A missing presenter also gives null here, so the full confirmation dialog is shown.
            val dialogId = delegate.presenter?.dialogId
            if (dialogId != null) {
                delegate.showAddToChatDialog(dialogId, data, withMessage)
            } else {
                delegate.showFullConfirmationDialog(data)
            }
        } else {
            delegate.bridge.sendEventFailed(
                JsApiMethodType.ADD_MINI_APP_SNIPPET_TO_CHAT,
                VkAppsErrors.Client.ACCESS_DENIED
            )
        }
    }
}
