/*
 * Handles the web app's custom message call. It reads an action and an optional payload, then on
 * the UI thread first tries an asynchronous handler from JsCustomMessageManager. If there is none,
 * it falls back to its synchronous handleMessage. Either path replies with a CUSTOM_MESSAGE
 * success or failure event.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import org.json.JSONObject

internal open class JsCustomMessageDelegate(protected open val bridge: JsVkBrowserCoreBridge) {

    /**
     * Обработка пользовательских сообщений, требующих ожидания async-результата.
     * @return true, если сообщение было обработано (подписка установлена), иначе false
     */
    private fun handleCustomMessage(type: String, params: JSONObject?): Boolean {
        // No async handler for this action returns false, so the caller falls back to the
        // synchronous path.
        val single = JsCustomMessageManager.getSingleHandlerForMessage(type, params) ?: return false
        val disposable = single.subscribe({ response ->
            bridge.sendEventSuccess(JsApiMethodType.CUSTOM_MESSAGE, response)
        }, { error ->
            bridge.sendEventFailed(JsApiMethodType.CUSTOM_MESSAGE, error)
        })
        // Without a view the disposable is not stored, though the subscription stays active.
        bridge.presenter?.view?.disposables?.add(disposable)
        return true
    }

    private fun handleOnUiThread(type: String, params: JSONObject?) {
        val response = JsCustomMessageManager.handleMessage(type, params)
        // A null response means the action is unsupported and is reported as UNSUPPORTED_PLATFORM.
        if (response == null) {
            bridge.sendEventFailed(
                JsApiMethodType.CUSTOM_MESSAGE,
                VkAppsErrors.Client.UNSUPPORTED_PLATFORM
            )
        } else {
            bridge.sendEventSuccess(
                JsApiMethodType.CUSTOM_MESSAGE,
                response
            )
        }
    }

    fun delegateVKWebAppCustomMessage(data: String?) {
        if (!bridge.onJsApiCalled(JsApiMethodType.CUSTOM_MESSAGE, data)) return
        try {
            val dataJson = JSONObject(data)
            // A missing action throws, which the catch below reports as a failure. The payload is
            // null when absent or not an object.
            val type = dataJson.getString("action")
            val params = dataJson.optJSONObject("payload")

            // The async handler is tried first; the synchronous one runs only when it declines.
            ThreadUtils.runUiThread {
                if (!handleCustomMessage(type, params)) {
                    handleOnUiThread(type, params)
                }
            }
        } catch (ex: Exception) {
            bridge.sendEventFailed(JsApiMethodType.CUSTOM_MESSAGE, ex)
        }
    }
}
