package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject
import com.vk.superapp.api.dto.app.AppLifecycleEvent
/**
 * Records that the action [actionType] was shown at [event] of the app [appId] (apps.actionShown); true when the server confirms it.
 */
class AppsActionShown(appId: Long, event: AppLifecycleEvent, actionType: String) : WebApiRequest<Boolean>("apps.actionShown") {

    init {
        addParam("app_id", appId)
        addParam("event", event.value)
        addParam("action_type", actionType)
    }

    override fun parse(responseJson: JSONObject): Boolean = responseJson.isSuccessResponse()
}
