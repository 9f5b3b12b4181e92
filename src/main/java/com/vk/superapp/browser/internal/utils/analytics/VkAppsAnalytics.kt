package com.vk.superapp.browser.internal.utils.analytics

import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.core.utils.WebLogger

/**
 * Events of one opened mini app: which bridge methods it called, what the user chose in the
 * settings boxes (geo, phone, join group) and the steps of the connect (sign-in) screen. Each event
 * goes to the host's analytics bridge with the app id.
 */
class VkAppsAnalytics(private val appId: Long) {

    fun addConnectEvent(method: String) =
        track(EVENT_BRIDGE_METHOD, mapOf(PARAM_METHOD to method))

    /**
     * [box] names the settings box ("get_geodata", "get_phone_number", "join_group"), [action]
     * what happened to it ("show", "allow", "deny").
     */
    fun addSettingsBoxEvent(box: String, action: String) =
        track(EVENT_SETTINGS_BOX, mapOf(PARAM_BOX to box, PARAM_ACTION to action))

    fun onVkConnectShow() = trackConnect("show")

    fun onVkConnectClose() = trackConnect("close")

    fun onVkConnectAccepted() = trackConnect("accept")

    fun onVkConnectConsentShow() = trackConnect("consent_show")

    fun onVkConnectTermsShow() = trackConnect("terms_show")

    fun onVkConnectPrivacyShow() = trackConnect("privacy_show")

    private fun trackConnect(action: String) =
        track(EVENT_CONNECT, mapOf(PARAM_ACTION to action))

    /**
     * The host may not have set its analytics bridge (it is lateinit); then the event is only logged.
     */
    private fun track(name: String, params: Map<String, String>) {
        val all = params + (PARAM_APP_ID to appId.toString())
        runCatching { superappAnalytics.trackEvent(name, all) }
            .onFailure { WebLogger.d("mini app event $name $all not sent: ${it.message}") }
    }

    private companion object {
        const val EVENT_BRIDGE_METHOD = "mini_app_bridge_method"
        const val EVENT_SETTINGS_BOX = "mini_app_settings_box"
        const val EVENT_CONNECT = "mini_app_connect"
        const val PARAM_APP_ID = "app_id"
        const val PARAM_METHOD = "method"
        const val PARAM_BOX = "box"
        const val PARAM_ACTION = "action"
    }
}
