/*
 * Lists the mini app's stored key names through storage.getKeys and passes the response array back
 * as "keys". Null data or a missing "count" answers MISSING_PARAMS.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * VKWebAppStorageGetKeys: the names of the mini app's stored values, a page of "count" from
 * "offset", answered as {"keys": [...]}.
 */
internal class VkUiStorageGetKeysCommand : VkUiBaseCommand() {
    override fun execute(data: String?) {
        val params = data?.let { JSONObject(it) }
        if (params == null || !params.has("count")) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET_KEYS, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        // Offset defaults to 0 and an absent app_id is dropped, so {"count": 20} sends count=20
        // and offset=0.
        val args = mapOf("count" to params.getInt("count"), "offset" to params.optInt("offset"), "app_id" to params.opt("app_id"))
        disposables?.add(
            MiniAppApiCalls.call("storage.getKeys", args)
                .subscribe(
                    { bridge?.sendEventSuccess(JsApiMethodType.STORAGE_GET_KEYS, JSONObject().put("keys", it.getJSONArray("response"))) },
                    { bridge?.sendEventFailed(JsApiMethodType.STORAGE_GET_KEYS, it) }
                )
        )
    }
}
