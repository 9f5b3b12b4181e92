/*
 * Puts the page's "text" on the clipboard as plain text with no label and answers {"result":
 * true}. Malformed JSON answers INVALID_PARAMS. Null data, an absent text or no clipboard service
 * answers MISSING_PARAMS.
 */
package com.vk.superapp.browser.internal.commands

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * VKWebAppCopyText: puts the page's "text" on the clipboard.
 */
internal class VkUiCopyTextCommand : VkUiBaseCommand() {
    override fun execute(data: String?) {
        val text = try {
            // The null default tells an absent text from an empty one; an empty string passes the
            // check below and is copied.
            data?.let { JSONObject(it).optString("text", null) }
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.COPY_TEXT, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        val clipboard = bridge?.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (text == null || clipboard == null) {
            bridge?.sendEventFailed(JsApiMethodType.COPY_TEXT, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
        bridge?.sendEventSuccess(JsApiMethodType.COPY_TEXT, JSONObject().put("result", true))
    }
}
