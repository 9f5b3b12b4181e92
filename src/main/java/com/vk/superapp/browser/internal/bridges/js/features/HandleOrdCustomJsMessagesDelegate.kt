/*
 * Registers a handler for the "ord_data" custom JS message in onCreate and removes it in
 * onDestroy, so the two calls must be paired.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.core.extensions.getOptStringOrNull
import org.json.JSONObject

class HandleOrdCustomJsMessagesDelegate(
    private val sendData: (OrdCustomMessage) -> Unit
) {

    fun onCreate() {
        JsCustomMessageManager.add("ord_data") {
            // A null payload gives null; otherwise the ad flag and ids go to sendData and an empty
            // JSONObject is returned.
            it?.run {
                val predId = getOptStringOrNull("predId")
                val erId = getOptStringOrNull("erId")
                val isAd = optBoolean("isAd", false)
                OrdCustomMessage(isAd, predId, erId).also { message -> sendData(message) }
                JSONObject()
            }
        }
    }

    fun onDestroy() {
        JsCustomMessageManager.remove("ord_data")
    }
}
