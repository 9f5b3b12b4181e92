/*
 * Turns page calls into native notification, flashlight and storage actions. Most methods ask
 * bridge.onJsApiCalled whether to go on and return early when it answers false. They then hand the
 * work to the presenter's view or to its commands controller. The storage methods share
 * buildParams, which adds app_id to the page's JSON before the command runs. Failures go back to
 * the page through bridge.sendEventFailed with a client error code.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.text.TextUtils
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import org.json.JSONObject

open class JsDeviceDelegate(protected open val bridge: JsVkBrowserCoreBridge) {

    /**
     * An empty or null string yields an empty object, so app_id is the only key. A non-empty
     * string that is not valid JSON throws JSONException out of the calling storage method.
     */
    private fun buildParams(data: String?): JSONObject {

        val response: JSONObject = if (TextUtils.isEmpty(data)) {
            JSONObject()
        } else {
            JSONObject(data!!)
        }
        // When presenter is null the value is null, and JSONObject.put with a null value removes
        // the key instead of storing it.
        response.put("app_id", bridge.presenter?.appId)

        return response
    }

    /**
     * Goes straight to the view, without the analytics event or the onJsApiCalled check that the
     * other notification method makes.
     */
    fun delegateVKWebAppAllowNotifications(data: String?) {
        bridge.presenter
        ThreadUtils.runUiThread {
            bridge.presenter?.view?.requestNotifications()
        }
    }

    fun delegateVKWebAppDenyNotifications(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.DENY_NOTIFICATIONS.fullName)

        // A false answer means the bridge declined the call, so nothing reaches the view.
        if (!bridge.onJsApiCalled(JsApiMethodType.DENY_NOTIFICATIONS, data)) {
            return
        }

        // Posting through runUiThread keeps view access on the UI thread, whatever thread called
        // the delegate.
        ThreadUtils.runUiThread {
            bridge.presenter?.view?.denyNotifications()
        }
    }

    fun delegateVKWebAppFlashGetInfo(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.FLASH_GET_INFO.fullName)

        if (!bridge.onJsApiCalled(JsApiMethodType.FLASH_GET_INFO, data)) {
            return
        }

        try {
            // The view answers the page itself. Any Throwable from asking it is reported to the
            // page as UNSUPPORTED_PLATFORM.
            bridge.presenter?.view?.getFlashlightInfo()
        } catch (ex: Throwable) {
            bridge.sendEventFailed(
                JsApiMethodType.FLASH_GET_INFO,
                VkAppsErrors.Client.UNSUPPORTED_PLATFORM
            )
        }

    }

    fun delegateVKWebAppFlashSetLevel(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.FLASH_SET_LEVEL.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.FLASH_SET_LEVEL, data)) {
            return
        }

        try {
            // A null or malformed data string throws here and is reported as UNSUPPORTED_PLATFORM
            // by the catch below, not as MISSING_PARAMS.
            val jsonObj = JSONObject(data)
            if (!jsonObj.has("level")) {
                bridge.sendEventFailed(
                    JsApiMethodType.FLASH_SET_LEVEL,
                    VkAppsErrors.Client.MISSING_PARAMS
                )
                return
            }

            // A level above zero turns the light on, and zero or below turns it off. For example,
            // level 0.3 gives enabled = true. A non-numeric level throws and ends in the catch.
            val enabled = jsonObj.getDouble("level") > 0

            // The lambda reports NO_PERMISSIONS if the view invokes it.
            bridge.presenter?.view?.enableFlashlight(enabled, true, {
                bridge.sendEventFailed(JsApiMethodType.FLASH_SET_LEVEL, VkAppsErrors.Client.NO_PERMISSIONS)
            })
        } catch (ex: Throwable) {
            bridge.sendEventFailed(
                JsApiMethodType.FLASH_SET_LEVEL,
                VkAppsErrors.Client.UNSUPPORTED_PLATFORM
            )
        }

    }

    fun delegateVKWebAppStorageGet(data: String?) {
        if (!bridge.onJsApiCalled(JsApiMethodType.STORAGE_GET, data)) {
            return
        }

        // For example, data {"key":"a"} with appId 7 becomes {"key":"a","app_id":7}, which is
        // passed to the command as a string.
        val params = buildParams(data)

        // If the presenter, controller or command is missing, the call does nothing and the page
        // gets no reply from here.
        bridge.presenter?.commandsController?.getCmd(VkUiCommand.STORAGE_GET)?.execute(params.toString())
    }

    fun delegateVKWebAppStorageGetKeys(data: String?) {
        if (!bridge.onJsApiCalled(JsApiMethodType.STORAGE_GET_KEYS, data)) {
            return
        }
        val params = buildParams(data)

        bridge.presenter?.commandsController?.getCmd(VkUiCommand.STORAGE_GET_KEYS)?.execute(params.toString())
    }

    fun delegateVKWebAppStorageSet(data: String?) {
        if (!bridge.onJsApiCalled(JsApiMethodType.STORAGE_SET, data)) {
            return
        }
        val params = buildParams(data)

        bridge.presenter?.commandsController?.getCmd(VkUiCommand.STORAGE_SET)?.execute(params.toString())
    }
}
