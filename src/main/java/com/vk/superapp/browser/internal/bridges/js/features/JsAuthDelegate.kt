package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.core.extensions.getLongOrNull
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.commands.MiniAppApiCalls
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.browser.ui.router.VkWebAppPermissionCallback
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * Gives a mini app the tokens it asks for: an access token of the user (or of a community the user
 * runs) for the scopes the user grants it, and a silent token of the user for the app's own sign-in.
 * The server's answer goes to the page as it comes.
 */
internal open class JsAuthDelegate(private val bridge: JsVkBrowserCoreBridge) {

    /**
     * Asks the user to grant the app the scopes of [data] ("scope", comma separated; with [isCommunity]
     * for the community "group_id"), then sends the token for the granted scopes as the result of [method].
     */
    fun handleGetAuthTokenData(data: String, isCommunity: Boolean, method: JsApiMethodType) {
        val presenter = bridge.presenter
        val app = presenter?.optionalApp()
        if (presenter == null || app == null) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.UNKNOWN_ERROR)
            return
        }
        val json = try {
            JSONObject(data)
        } catch (e: JSONException) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        val scopes = json.optString("scope").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val groupId = json.getLongOrNull("group_id")
        if (isCommunity && groupId == null) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }

        if (!bridge.checkForBackgroundWork(method)) return

        bridge.runUiThread {
            presenter.view.requestPermissions(scopes, groupId, app, object : VkWebAppPermissionCallback {
                override fun onPermissionGranted(scopes: List<String>) {
                    val args = mapOf("app_id" to app.id, "scope" to scopes.joinToString(","), "group_id" to groupId)
                    sendToken(method, "apps.getAuthToken", args)
                }

                override fun onPermissionDenied() {
                    bridge.sendEventFailed(method, VkAppsErrors.Client.USER_DENIED)
                }
            })
        }
    }

    /** Sends the user's silent token for the app (the server's answer) as the result of [method]. */
    fun handleGetSilentToken(data: String, method: JsApiMethodType) {
        val appId = bridge.presenter?.appId
        if (appId == null) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.UNKNOWN_ERROR)
            return
        }
        sendToken(method, "apps.getSilentToken", mapOf("app_id" to appId))
    }

    private fun sendToken(method: JsApiMethodType, apiMethod: String, args: Map<String, Any?>) {
        MiniAppApiCalls.call(apiMethod, args)
            .subscribe(
                { bridge.sendEventSuccess(method, it.getJSONObject("response")) },
                { bridge.sendEventFailed(method, it) }
            )
            .disposeOnDestroyOf(bridge.presenter?.view)
    }
}
