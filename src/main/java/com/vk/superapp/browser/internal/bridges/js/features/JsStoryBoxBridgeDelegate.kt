/*
 * Handles the page's request to show a story box. It parses the JSON into WebStoryBoxData with the
 * presenter's dialog and app ids and offers that to the view first. If the view does not take it,
 * it falls back to the UI router. It reports success, router errors, JSON errors or an unsupported
 * platform to the bridge.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.api.dto.story.WebStoryBox
import com.vk.superapp.bridges.dto.WebStoryBoxData
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType.SHOW_STORY_BOX
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

internal class JsStoryBoxBridgeDelegate(
    private val bridge: JsVkBrowserCoreBridge
) {

    internal fun delegateVKWebAppShowStoryBox(data: String?) {
        // Without a presenter the call returns before any guard runs, so no event is sent.
        val presenter = bridge.presenter ?: return
        if (bridge.isAlreadyRunning(SHOW_STORY_BOX)) return
        if (!bridge.onJsApiCalled(SHOW_STORY_BOX, data)) return
        if (data == null) {
            bridge.sendEventFailed(SHOW_STORY_BOX, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }

        // Passed to the router and also used by the JSON catch below, so both kinds of failure go
        // to the same bridge event.
        val errorCallback: (Throwable) -> Unit = { e -> bridge.sendEventFailed(SHOW_STORY_BOX, e) }

        try {
            val json = JSONObject(data)
            val requestId = json.optString("request_id")
            val storyBox = WebStoryBox.parse(json)
            val dialogId = presenter.dialogId
            val appId = presenter.appId
            val storyBoxData = WebStoryBoxData(
                storyBox,
                dialogId,
                appId,
                requestId
            )

            // If the view handles the box itself, success is sent at once and the router is not
            // used.
            if (presenter.view.tryHandleStoryBox(storyBoxData)) {
                bridge.sendEventSuccess(SHOW_STORY_BOX, BaseWebBridge.createSuccessData())
            } else {
                (superappUiRouter
                    .openStoryBox(json, storyBoxData, errorCallback)
                        ?.disposeOnDestroyOf(presenter.view)
                        ?.let {
                            // The elvis below fires whenever this chain yields null: no disposable
                            // from the router, or a throw from tracking.
                            try {
                                // When bridgeAnalytics is null the elvis gives Unit, so having no
                                // analytics does not count as a failure.
                                presenter.bridgeAnalytics?.trackBridgeEvent(SHOW_STORY_BOX.fullName, null) ?: Unit
                            } catch (e: Throwable) {
                                null
                            }
                        }
                ) ?: bridge.sendEventFailed(SHOW_STORY_BOX, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
            }
        } catch (e: JSONException) {
            errorCallback(e)
        }
    }
}
