/*
 * Implements the calls methods of the mini-app bridge: querying call status, joining a call by
 * link and starting a new call. Start and status first pass the call to bridge.onJsApiCalled and
 * stop if it returns false, while join reads the presenter's appId before that check. Every method
 * then requires the presenter's app to report calls as available. Results go back as success or
 * failure events for the method type. A joined call later reports CALL_LEFT and CALL_FINISHED
 * events through a state-change callback built by joinCallListener.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.api.generated.apps.dto.AppsStartCallResponseDto
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

internal class JsCallsDelegate(
    private val bridge: JsVkBrowserCoreBridge,
    private var presenter: VkUiBrowserPresenter?
) {

    fun VKWebAppCallGetStatus(data: String?) {
        val type = JsApiMethodType.CALL_GET_STATUS
        if (!bridge.onJsApiCalled(type, data)) return

        // A null presenter or null app counts as calls unavailable, so it yields
        // UNSUPPORTED_PLATFORM rather than a silent return; join and start use the same check.
        if ((presenter?.optionalApp()?.isCallsAvailable ?: false).not()) {
            bridge.sendEventFailed(type, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
            return
        }

        // Inside apply, appId is the presenter's own appId, and a null presenter at this point
        // sends nothing.
        presenter?.apply {
            bridge.sendEventSuccess(type, JSONObject().apply {
                put("is_active", superappUiRouter.isMiniAppCallActive(appId))
                put("result", true)
            })
        }
    }

    fun VKWebAppCallJoin(data: String?) {
        // This runs before onJsApiCalled, so a null presenter ends the call without any event.
        val appId = presenter?.appId ?: return

        val type = JsApiMethodType.CALL_JOIN
        if (!bridge.onJsApiCalled(type, data)) return

        if ((presenter?.optionalApp()?.isCallsAvailable ?: false).not()) {
            bridge.sendEventFailed(type, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
            return
        }

        // Null data gives a null link, and a missing key gives an empty string from optString;
        // both then fail as MISSING_PARAMS below, while malformed JSON fails with the parse
        // exception.
        val joinLink = try {
            data?.let { JSONObject(it).optString("join_link") }
        } catch (e: JSONException) {
            bridge.sendEventFailed(type, e)
            return
        }
        if (joinLink.isNullOrEmpty()) {
            bridge.sendEventFailed(type, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }

        // A call already active on the router, not only one from this app, fails the join with
        // CUSTOM_ERROR.
        if (superappUiRouter.isCallActive()) {
            bridge.sendEventFailed(type, VkAppsErrors.Client.CUSTOM_ERROR)
            return
        }

        // One reason object is shared by both the CALL_FINISHED and CALL_LEFT events.
        val reasonJson = JSONObject().apply {
            put("reason", "general")
        }

        // Picture-in-picture is exited only when the bridge has a context, but success is reported
        // either way.
        val onJoined = {
            bridge.context?.let { superappUiRouter.exitPipMode(it) }
            bridge.sendEventSuccess(
                JsApiMethodType.CALL_JOIN,
                JSONObject().apply {
                    put("result", true)
                })
        }
        val onAccessDenied = {
            bridge.sendEventFailed(JsApiMethodType.CALL_JOIN, VkAppsErrors.Client.ACCESS_DENIED)
        }
        val onFinished = {
            bridge.sendEventData(JsApiEvent.CALL_FINISHED, reasonJson)
        }
        val onLeft = {
            bridge.sendEventData(JsApiEvent.CALL_LEFT, reasonJson)
        }
        val onUserDenied = {
            bridge.sendEventFailed(JsApiMethodType.CALL_JOIN, VkAppsErrors.Client.USER_DENIED)
        }
        // joinCall runs only from the dialog's confirm action, and declining reports USER_DENIED.
        superappUiRouter.showJoinCallDialog(
            {
                superappUiRouter.joinCall(
                    appId,
                    joinLink,
                    joinCallListener(onJoined, onAccessDenied, onLeft, onFinished)
                )
            },
            onUserDenied
        )
    }

    fun VKWebAppCallStart(data: String?) {
        val type = JsApiMethodType.CALL_START
        if (!bridge.onJsApiCalled(type, data)) return

        if ((presenter?.optionalApp()?.isCallsAvailable ?: false).not()) {
            bridge.sendEventFailed(type, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
            return
        }

        try {
            val view = presenter?.view
            val appId = presenter?.appId
            // A missing view or appId returns without sending any event to the page.
            if (view == null || appId == null) return

            // A successful request returns the server's join link to the page, and any request
            // error fails CALL_START with that error.
            superappApi.app.startAppCall(appId).subscribe(
                { success: AppsStartCallResponseDto ->
                    bridge.sendEventSuccess(JsApiMethodType.CALL_START, JSONObject().apply {
                        put("join_link", success.joinLink)
                        put("result", true)
                    })
                },
                { error: Throwable ->
                    bridge.sendEventFailed(JsApiMethodType.CALL_START, error)
                }
            )
        } catch (e: JSONException) {
            bridge.sendEventFailed(JsApiMethodType.CALL_START, e)
        }
    }

    /**
     * Hands the call's state changes to the join's handlers; a call that fails to start fails the
     * join.
     */
    private fun joinCallListener(
        onJoined: () -> Unit,
        onAccessDenied: () -> Unit,
        onLeft: () -> Unit,
        onFinished: () -> Unit,
    ) = object : SuperappUiRouterBridge.CallStateChangeCallback {
        // Each callback forwards to the handler of the same name passed in by VKWebAppCallJoin.
        override fun onJoined() = onJoined()
        override fun onAccessDenied() = onAccessDenied()
        override fun onLeft() = onLeft()
        override fun onFinished() = onFinished()
        override fun onFailStartCall() = bridge.sendEventFailed(JsApiMethodType.CALL_JOIN, VkAppsErrors.Client.UNKNOWN_ERROR)
    }
}
