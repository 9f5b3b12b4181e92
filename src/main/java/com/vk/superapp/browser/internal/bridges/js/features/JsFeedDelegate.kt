/*
 * Handles two post-editing calls from the web page. Each logs an analytics event, checks
 * bridge.onJsApiCalled, parses the JSON argument and opens a screen through superappUiRouter. A
 * false result from the router is sent back as UNSUPPORTED_PLATFORM. The presenter is held in a
 * var so refresh can swap in a new one. While it is null, calls skip the analytics and, for the
 * wall post box, the screen.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.webkit.JavascriptInterface
import com.vk.dto.common.id.toUserId
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.bridges.dto.WebPostBoxData
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

internal class JsFeedDelegate(
    private val bridge: JsVkBrowserCoreBridge,
    private var presenter: VkUiBrowserPresenter?
) {

    @JavascriptInterface
    fun VKWebAppShowNewPostBox(data: String?) {
        presenter?.analytics?.addConnectEvent(JsApiMethodType.SHOW_NEW_POST_BOX.fullName)

        if (!bridge.onJsApiCalled(JsApiMethodType.SHOW_NEW_POST_BOX, data)) {
            return
        }

        val json: JSONObject

        try {
            // Null data becomes an empty string, which JSONObject rejects, so the catch reports
            // that exception.
            json = JSONObject(data ?: "")
            // The opt getters fill absent fields with 0 or an empty string instead of throwing, so
            // only the JSON text itself can fail in this block.
            val ownerId = json.optLong("owner_id").toUserId()
            val authorId = json.optLong("author_id").toUserId()
            val textLiveId = json.optInt("textlive_id")
            val allowedAttachments = json.optString("allowed_attachments")
            val characterLimit = json.optInt("character_limit")
            val situationalSuggestId = json.optInt("situational_suggest_id")
            val post = json.optString("post")


            val postBox = WebPostBoxData(ownerId, authorId, textLiveId, allowedAttachments, characterLimit, situationalSuggestId)
            // An empty post string opens a new post, and any other value opens an edit of that
            // post.
            val result = if (post.isEmpty()) superappUiRouter.openNewPost(postBox) else superappUiRouter.openEditPost(
                postBox,
                post
            )
            if (!result) bridge.sendEventFailed(JsApiMethodType.SHOW_NEW_POST_BOX, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
        } catch (ex: Throwable) {
            bridge.sendEventFailed(JsApiMethodType.SHOW_NEW_POST_BOX, ex)
        }
    }

    @JavascriptInterface
    fun VKWebAppShowWallPostBox(params: String?) {
        presenter?.analytics?.addConnectEvent(JsApiMethodType.SHOW_WALL_POST_BOX.fullName)

        if (!bridge.onJsApiCalled(JsApiMethodType.SHOW_WALL_POST_BOX, params)) {
            return
        }

        try {
            val resultJson = JSONObject()

            val edits = JSONObject(params)
            // request_id is dropped so that it is neither counted as a parameter nor forwarded
            // into the query.
            edits.remove("request_id")

            val it = edits.keys()
            // An object holding only request_id, or nothing at all, has no real parameters and is
            // answered with MISSING_PARAMS.
            if (!it.hasNext()) {
                bridge.sendEventFailed(JsApiMethodType.SHOW_WALL_POST_BOX, VkAppsErrors.Client.MISSING_PARAMS)
                return
            }

            if (!edits.has("owner_id")) {
                // The post defaults to the signed-in user's wall when the page gives no owner_id.
                edits.put("owner_id", superappAuth.getAuth().userId)
            }

            resultJson.put("params", edits)
            presenter?.let { target ->
                var query = target.processParamsFromJson(resultJson).replaceFirst("&", "?")
                var result = superappUiRouter.openPostPreview(
                    target.appId,
                    target.isInternal,
                    query
                )

                if (!result) {
                    bridge.sendEventFailed(JsApiMethodType.SHOW_WALL_POST_BOX, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
                }
            }
        } catch (ex: Throwable) {
            // Every failure here, including invalid JSON, is answered with INVALID_PARAMS rather
            // than with the exception.
            bridge.sendEventFailed(JsApiMethodType.SHOW_WALL_POST_BOX, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }

    fun refresh(presenter: VkUiBrowserPresenter) {
        this.presenter = presenter
    }
}
