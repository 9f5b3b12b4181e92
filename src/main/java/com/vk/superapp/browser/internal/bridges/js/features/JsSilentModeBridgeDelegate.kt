/*
 * Forwards the silentModeStatus boolean from the payload object in the page's message to the view
 * when the presenter, the data and that key are all present; otherwise, or on malformed JSON, it
 * does nothing.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import org.json.JSONException
import org.json.JSONObject

class JsSilentModeBridgeDelegate(
    private val bridge: JsVkBrowserCoreBridge
) {

    fun handleSilentModeMiniappClosed(data: String?) {
        bridge.presenter?.let { presenter ->
            data?.let {
                try {
                    val json = JSONObject(it).getJSONObject("payload")
                    (if (json.has("silentModeStatus")) json.getBoolean("silentModeStatus") else null)?.let{ statusSilentMode ->
                        presenter.view.silentModeMiniappClosed(statusSilentMode)
                    }
                } catch (e: JSONException) { }
            }
        }
    }
}
