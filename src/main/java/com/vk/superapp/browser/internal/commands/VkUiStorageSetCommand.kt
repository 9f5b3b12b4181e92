/*
 * Stores "value" under "key" through storage.set and answers {"result": true}. Null data or an
 * absent or empty key answers MISSING_PARAMS.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * VKWebAppStorageSet: keeps "value" under "key" on the server for the mini app; an empty value
 * removes the key.
 */
internal class VkUiStorageSetCommand : VkUiBaseCommand() {
    override fun execute(data: String?) {
        val params = data?.let { JSONObject(it) }
        // optString gives "" for an absent key, so isNullOrEmpty catches both null data and a
        // missing key.
        val key = params?.optString("key")
        if (params == null || key.isNullOrEmpty()) {
            bridge?.sendEventFailed(JsApiMethodType.STORAGE_SET, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        // An absent value is sent as an empty string, and an absent app_id is not sent.
        val args = mapOf("key" to key, "value" to params.optString("value"), "app_id" to params.opt("app_id"))
        disposables?.add(
            MiniAppApiCalls.call("storage.set", args)
                .subscribe(
                    { bridge?.sendEventSuccess(JsApiMethodType.STORAGE_SET, JSONObject().put("result", true)) },
                    { bridge?.sendEventFailed(JsApiMethodType.STORAGE_SET, it) }
                )
        )
    }
}
