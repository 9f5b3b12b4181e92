/*
 * Answers the web page's multiaccount requests. Each public entry point passes its method type and
 * raw data to bridge.onJsApiCalled, stops if that returns false, and otherwise defers to a
 * protected open hook. By default the switcher is reported unavailable and opening it does
 * nothing, so a subclass must override the hooks to add behavior.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import org.json.JSONObject

public open class JsMultiaccountDelegate(private val bridge: JsVkBrowserCoreBridge) {

    public fun checkIsMultiaccountSwitcherAvailable(data: String?) {
        val type = JsApiMethodType.IS_MULTIACCOUNT_AVAILABLE
        if (!bridge.onJsApiCalled(type, data)) return
        val json = JSONObject().apply {
            // With the default hook the reply is {"is_available": false}.
            put("is_available", isMultiAccountSwitcherAvailable(data))
        }
        bridge.sendEventSuccess(type, json)
    }

    protected open fun isMultiAccountSwitcherAvailable(@Suppress("UNUSED_PARAMETER") data: String?): Boolean =
        false

    public fun openMultiaccountSwitcher(data: String?) {
        if (!bridge.onJsApiCalled(JsApiMethodType.OPEN_MULTIACCOUNT_SWITCHER, data)) {
            return
        }
        openMultiaccountSwitcherImpl(data)
    }

    protected open fun openMultiaccountSwitcherImpl(@Suppress("UNUSED_PARAMETER") data: String?) {
        // nothing to do here
    }
}
