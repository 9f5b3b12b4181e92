/*
 * Handles the page's request to show the action menu. It parses the list of disabled actions,
 * hands that list to the view on the UI thread and reports success to the bridge.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.core.extensions.parseStringList
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.core.utils.runUiThread
import org.json.JSONException
import org.json.JSONObject

internal class JsShowActionMenuDelegate(
    private val presenter: VkUiBrowserPresenter?,
    private val bridge: JsVkBrowserCoreBridge
) {

    @Throws(JSONException::class)
    fun delegateShowActionMenu(data: String?) {
        val jsonObject = JSONObject(data ?: "")
        // orEmpty turns a null list into an empty one, so the view always receives a list.
        val disabledActions = jsonObject.optJSONArray("disabled_actions").parseStringList().orEmpty()
        runUiThread {
            presenter?.view?.showActionMenu(disabledActions)
        }
        bridge.sendEventSuccess(JsApiMethodType.SHOW_ACTION_MENU, JSONObject())
    }
}
