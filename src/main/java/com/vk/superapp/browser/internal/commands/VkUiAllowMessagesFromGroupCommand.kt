/*
 * Shows a dialog asking the user whether the community may send them messages. On OK it calls
 * messages.allowMessagesFromGroup with the group id, the optional key and the app id, then answers
 * the page. Malformed JSON answers INVALID_PARAMS, and a missing or non-positive group_id answers
 * MISSING_PARAMS. Closing the dialog any way other than OK answers USER_DENIED. The server call's
 * subscription goes into the base command's disposables, so release drops a call still pending.
 */
package com.vk.superapp.browser.internal.commands

import androidx.appcompat.app.AlertDialog
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * VKWebAppAllowMessagesFromGroup: once the user agrees, the community "group_id" may write to the
 * user (with the app's "key" passed on). Refusing answers USER_DENIED.
 */
internal class VkUiAllowMessagesFromGroupCommand(private val appId: Long) : VkUiBaseCommand() {
    override fun execute(data: String?) {
        val params = try {
            data?.let { JSONObject(it) }
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        // optLong gives 0 for an absent or non-numeric group_id, and null data also gives 0, so
        // the single check below covers all these cases.
        val groupId = params?.optLong("group_id") ?: 0L
        if (params == null || groupId <= 0L) {
            bridge?.sendEventFailed(JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        // Without a context no dialog can be shown, and the page gets no answer at all.
        val context = bridge?.context ?: return
        if (bridge?.checkForBackgroundWork(JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP) != true) return
        // The dismiss listener runs after either button and on back, so OK sets this first; that
        // keeps a granted request from also answering USER_DENIED.
        var answered = false
        AlertDialog.Builder(context)
            .setMessage("Allow the community to send you messages?")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                answered = true
                // With a null default, optString gives null when "key" is absent, and
                // MiniAppApiCalls drops null args, so no key is sent then.
                allow(groupId, params.optString("key", null))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener {
                if (!answered) bridge?.sendEventFailed(JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP, VkAppsErrors.Client.USER_DENIED)
            }
            .show()
    }

    private fun allow(groupId: Long, key: String?) {
        // Success answers {"result": true} without reading the server's answer.
        disposables?.add(
            MiniAppApiCalls.call("messages.allowMessagesFromGroup", mapOf("group_id" to groupId, "key" to key, "app_id" to appId))
                .subscribe(
                    { bridge?.sendEventSuccess(JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP, JSONObject().put("result", true)) },
                    { bridge?.sendEventFailed(JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP, it) }
                )
        )
    }
}
