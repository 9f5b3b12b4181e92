/*
 * Parses the article-editor close message and passes its saved flag and link to the presenter's
 * view.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import org.json.JSONException
import org.json.JSONObject

internal class JsArticleEditorBridgeDelegate(
    private val bridge: JsVkBrowserCoreBridge
) {
    fun handleArticleEditorMiniappClosed(data: String?) {
        bridge.presenter?.let { presenter ->
            data?.let {
                // Malformed JSON or a missing payload object throws JSONException, which yields
                // null, so the view is not notified; nothing happens either when the presenter or
                // data is null.
                try {
                    val jsonObject = JSONObject(it).getJSONObject("payload")
                    Pair(
                        jsonObject.optBoolean("wasSaved"),
                        jsonObject.optString("link")
                    )
                } catch (ignored: JSONException) {
                    null
                }
            }?.also {
                presenter.view.articleEditorMiniappClosed(it.first, it.second)
            }
        }
    }
}
