/*
 * Reads the values the mini app stored under the asked keys through storage.get. The keys are sent
 * as one comma-joined string, and the server's response array goes back to the page as "keys".
 * Null data or a missing "keys" array answers MISSING_PARAMS.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * VKWebAppStorageGet: the values the mini app keeps on the server under the asked keys, answered
 * as {"keys": [{"key", "value"}]}.
 */
internal class VkUiStorageGetCommand : VkUiBaseCommand() {
    override fun execute(data: String?) {
        val params = data?.let { JSONObject(it) }
        val keys = params?.optJSONArray("keys")
        if (params == null || keys == null) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        // Each array item is read as a string: ["a","b"] is sent as "a,b".
        val keyList = (0 until keys.length()).map { keys.getString(it) }
        disposables?.add(
            MiniAppApiCalls.call("storage.get", mapOf("keys" to keyList.joinToString(","), "app_id" to params.opt("app_id")))
                .subscribe(
                    { bridge?.sendEventSuccess(JsApiMethodType.STORAGE_GET, JSONObject().put("keys", it.getJSONArray("response"))) },
                    { bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET, it) }
                )
        )
    }
}
