package com.vk.superapp.core.errors

import com.vk.api.sdk.exceptions.VKApiExecutionException
import org.json.JSONObject

/**
 * Error payloads of the mini-app bridge: client errors (raised on the device) and API errors
 * (raised by a server call), each as the JSON object sent to the page.
 */
object VkAppsErrors {

    private const val CLIENT_ERROR = "client_error"
    private const val API_ERROR = "api_error"

    enum class Client(val code: Int, val reason: String) {
        UNKNOWN_ERROR(1, "Unknown error"),
        MISSING_PARAMS(2, "Missing required params"),
        CONNECTION_LOST(3, "Connection lost"),
        USER_DENIED(4, "User denied"),
        INVALID_PARAMS(5, "Invalid params"),
        UNSUPPORTED_PLATFORM(6, "Unsupported platform"),
        NO_PERMISSIONS(7, "No device permission"),
        ACCESS_DENIED(8, "Access denied"),
        INACTIVE_SCREEN(9, "Inactive screen"),
        LIMIT_REACHED(10, "Limit reached"),
        NO_ADS(11, "No ads"),
        CUSTOM_ERROR(12, "Custom error");

        fun toJSON(reason: String? = null): JSONObject =
            errorJson(CLIENT_ERROR, JSONObject().put("error_code", code).put("error_reason", reason ?: this.reason))
    }

    /** An API failure as the bridge reports it; any other throwable is an unknown client error. */
    fun createForApi(throwable: Throwable): JSONObject {
        if (throwable !is VKApiExecutionException) {
            return Client.UNKNOWN_ERROR.toJSON(throwable.message)
        }
        val data = JSONObject()
            .put("error_code", throwable.code)
            .put("error_msg", throwable.errorMsg ?: throwable.message ?: "")
        return errorJson(API_ERROR, data)
    }

    private fun errorJson(type: String, data: JSONObject): JSONObject =
        JSONObject().put("error_type", type).put("error_data", data)
}
