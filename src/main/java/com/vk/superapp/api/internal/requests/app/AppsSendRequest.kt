package com.vk.superapp.api.internal.requests.app

import com.vk.dto.common.id.UserId
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Sends a request (invite) of the app [appId] to users (apps.sendRequest); [requestKey] comes back to the app
 * when the request is opened. True when the server confirms it.
 */
class AppsSendRequest private constructor(appId: Long, requestKey: String?) :
    WebApiRequest<Boolean>("apps.sendRequest") {

    init {
        addParam("app_id", appId)
        addParam("key", requestKey)
    }

    /** An invite of the users [userIds]. */
    constructor(appId: Long, userIds: List<UserId>, requestKey: String?) : this(appId, requestKey) {
        addParam("user_ids", userIds.map { it.value })
        addParam("type", "invite")
    }

    /** A request with [message] to the user [userTo]. */
    constructor(appId: Long, userTo: UserId, message: String, requestKey: String) : this(appId, requestKey) {
        addParam("user_id", userTo.value)
        addParam("text", message)
        addParam("type", "request")
    }

    override fun parse(responseJson: JSONObject): Boolean = responseJson.isSuccessResponse()
}
