/*
 * Calls groups.leave for "group_id" and answers {"result": true}. Malformed JSON answers
 * INVALID_PARAMS. Null data or an absent, non-numeric or non-positive id answers MISSING_PARAMS.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * VKWebAppLeaveGroup: the user leaves the community "group_id".
 */
internal class VkUiLeaveGroupCommand : VkUiBaseCommand() {
    override fun execute(data: String?) {
        val groupId = try {
            // Null data and an absent id both give 0, which the check below rejects.
            data?.let { JSONObject(it).optLong("group_id") } ?: 0L
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.LEAVE_GROUP, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        if (groupId <= 0L) {
            bridge?.sendEventFailed(JsApiMethodType.LEAVE_GROUP, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        // Kept in disposables so release cancels a pending call.
        disposables?.add(
            MiniAppApiCalls.call("groups.leave", mapOf("group_id" to groupId))
                .subscribe(
                    { bridge?.sendEventSuccess(JsApiMethodType.LEAVE_GROUP, JSONObject().put("result", true)) },
                    { bridge?.sendEventFailed(JsApiMethodType.LEAVE_GROUP, it) }
                )
        )
    }
}
