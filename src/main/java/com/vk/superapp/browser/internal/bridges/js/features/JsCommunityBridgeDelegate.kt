/*
 * Routes community-related calls from a web app to native code. Most methods log an analytics
 * connect event and stop if the bridge rejects the call. They then hand off to authDelegate, a UI
 * command or the view. A group info request loads short group data through superappApi, then walks
 * the groups in order, asking the user to confirm each private one before the collected list
 * reaches GroupInfoConfirmationHandler. That subscription is added to the view's disposables.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.res.Resources
import android.text.TextUtils
import com.vk.core.extensions.getLongOrNull
import com.vk.core.extensions.getOptStringOrNull
import com.vk.core.util.toJSONArray
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.base.js.bridge.Responses
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.ErrorCreator
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.js.bridge.events.AddToCommunity
import com.vk.superapp.js.bridge.events.EventNames
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.floor

internal open class JsCommunityBridgeDelegate(
    open val bridge: JsVkBrowserCoreBridge,
    protected open val authDelegate: JsAuthDelegate
) {

    fun delegateVKWebAppAddToCommunity(data: String?) {

        bridge.presenter?.analytics?.addConnectEvent("VKWebAppAddToCommunity")

        // Lets onJsApiCalled report failures as AddToCommunity.Error under the AddToCommunity
        // event name, whereas the other methods pass a JsApiMethodType.
        val errorCreator = object : ErrorCreator {
            override fun getEventName(): EventNames {
                return EventNames.AddToCommunity
            }

            override fun wrapClientError(clientError: Responses.ClientError): AddToCommunity.Error {
                return AddToCommunity.Error(clientError = clientError)
            }
        }
        if (!bridge.onJsApiCalled(data, errorCreator)) {
            return
        }

        // Nothing is sent back from here; the view's addToCommunity handles the rest.
        bridge.presenter?.view?.addToCommunity()
    }

    fun delegateVKWebAppGetCommunityAuthToken(data: String) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.GET_COMMUNITY_AUTH_TOKEN.fullName)
        val apiType = JsApiMethodType.GET_COMMUNITY_AUTH_TOKEN
        if (!bridge.onJsApiCalled(apiType, data)) {
            return
        }

        // Same token handling as GET_COMMUNITY_TOKEN. Data is non-null here, so there is no
        // missing-params check.
        authDelegate.handleGetAuthTokenData(data, true, apiType)
    }

    fun delegateVKWebAppGetCommunityToken(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.GET_COMMUNITY_TOKEN.fullName)
        val methodType = JsApiMethodType.GET_COMMUNITY_TOKEN
        if (!bridge.onJsApiCalled(methodType, data)) {
            return
        }
        // A null payload that onJsApiCalled accepted is reported as MISSING_PARAMS instead of
        // reaching the token handler.
        if (data == null) {
            bridge.sendEventFailed(
                methodType,
                VkAppsErrors.Client.MISSING_PARAMS
            )
            return
        }
        authDelegate.handleGetAuthTokenData(data, true, methodType)
    }

    fun delegateVKWebAppGetGroupInfo(data: String?) {
        // Null data returns before analytics and onJsApiCalled, so the web app gets no failure
        // event.
        if (data == null) return
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.GET_GROUP_INFO.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.GET_GROUP_INFO, data)) {
            return
        }
        try {
            val jsonObject = JSONObject(data)
            // A present group_id becomes a one-element list; if it is absent the list is empty.
            val singleGroupId = jsonObject.getLongOrNull("group_id")?.let(::listOf).orEmpty()
            val groupIdsStr = jsonObject.getOptStringOrNull("group_ids")?.split(",")
            // Entries that fail to parse are dropped: "1, 2,x" gives [1, 2]. If none parse, or
            // group_ids is absent, the single group_id list is used, so "x" with group_id 5 gives
            // [5].
            val groupIds =
                groupIdsStr?.mapNotNull { it.trim().toLongOrNull() }?.takeIf { it.isNotEmpty() }
                    ?: singleGroupId
            // On success the confirmation walk starts at index 0 with an empty accumulator.
            superappApi.group.sendGetGroupsShortInfo(groupIds)
                .subscribe({ groups ->
                    collectGroupsWithConfirm(
                        0,
                        groups,
                        emptyList(),
                        GroupInfoConfirmationHandler(groups, bridge, this)
                    )
                }, { e ->
                    bridge.sendEventFailed(JsApiMethodType.GET_GROUP_INFO, e)
                })
                .also { bridge.presenter?.view?.disposables?.add(it) }
        } catch (e: Exception) {
            // Catches only errors thrown while parsing and subscribing, such as bad JSON. Request
            // failures arrive through the subscribe error callback instead.
            bridge.sendEventFailed(JsApiMethodType.GET_GROUP_INFO, VkAppsErrors.Client.INVALID_PARAMS)
            WebLogger.e(e)
        }
    }

    fun delegateVKWebAppJoinGroup(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.JOIN_GROUP.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.JOIN_GROUP, data)) {
            return
        }
        bridge.runUiThread {
            bridge.presenter?.commandsController?.getCmd(VkUiCommand.JOIN_GROUP)?.execute(data)
        }
    }

    @Throws(JSONException::class)
    fun delegateVKWebAppShowCommunityWidgetPreviewBox(data: String?) {
        if (!bridge.onJsApiCalled(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, data)) {
            return
        }
        // A missing presenter or app ends the call silently, with no event sent.
        val presenter = bridge.presenter ?: return
        val application = presenter.optionalApp() ?: return

        // Null or empty data yields a fresh object. Otherwise data is parsed, and a JSONException
        // propagates to the caller.
        val params = if (TextUtils.isEmpty(data)) {
            JSONObject()
        } else {
            JSONObject(data)
        }.apply {
            put("app_id", application.id)
            put("app_name", application.title)
            // The width is 48 dp in pixels, e.g. density 2.75 gives floor(132.0) = 132. A null url
            // makes org.json's put drop the key.
            put(
                "app_icon",
                application.icon
                    .getImageByWidth(
                        floor(48.0 * Resources.getSystem().displayMetrics.density).toInt()
                    )?.url
            )
        }

        presenter.commandsController?.getCmd(VkUiCommand.COMMUNITY_WIDGET_PREVIEW_BOX)
            ?.execute(params.toString())
    }

    // A single group is sent as is, several groups are wrapped into a "result" array
    internal fun prepareGroupsForEvent(groups: List<WebGroupShortInfo>): JSONObject {
        // A group is flagged when its negated id equals the app's authorOwnerId, e.g. group 10
        // with authorOwnerId -10.
        val jsonGroups = groups.map { group ->
            val app = bridge.presenter?.requireApp()
            group.toJson(app != null && -group.info.id == app.authorOwnerId)
        }
        // Needs at least one group, since jsonGroups[0] is read otherwise.
        return if (jsonGroups.size > 1) {
            JSONObject().put("result", jsonGroups.toJSONArray())
        } else {
            jsonGroups[0]
        }
    }

    /**
     * Walks groups recursively, appending each to result. For private groups the next step runs
     * inside the dialog callback, so completion may be asynchronous.
     */
    private fun collectGroupsWithConfirm(
        index: Int,
        groups: List<WebGroupShortInfo>,
        result: List<WebGroupShortInfo>,
        onResult: (List<WebGroupShortInfo>) -> Unit
    ) {
        // Past the last index the accumulated list is delivered. An empty groups list delivers an
        // empty result at once.
        if (index > groups.lastIndex) {
            onResult(result)
            return
        }

        val group = groups[index]
        // Only an isClosed value equal to GROUP_PRIVATE_STATUS asks for confirmation; other values
        // are appended directly.
        if (group.isClosed == GROUP_PRIVATE_STATUS) {
            bridge.presenter?.view?.showPrivateGroupConfirmDialog(group) { confirmed ->
                if (confirmed) {
                    collectGroupsWithConfirm(index + 1, groups, result + group, onResult)
                } else {
                    // Declining any private group discards every group collected so far and
                    // delivers an empty list.
                    onResult(emptyList())
                }
            }
        } else {
            collectGroupsWithConfirm(index + 1, groups, result + group, onResult)
        }
    }

    private companion object {
        const val GROUP_PRIVATE_STATUS = 2
    }
}
