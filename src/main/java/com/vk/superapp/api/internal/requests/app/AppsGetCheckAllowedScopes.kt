/*
 * Asks which of the listed scopes an app has been granted and maps each scope name to a flag.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Which of the comma-separated [scopes] the user has allowed to the app [appId] (apps.checkAllowedScopes).
 */
class AppsGetCheckAllowedScopes(
    appId: Long,
    scopes: String,
) : WebApiRequest<Map<String, Boolean>>("apps.checkAllowedScopes") {

    init {
        addParam("app_id", appId)
        addParam("scopes", scopes)
    }

    override fun parse(responseJson: JSONObject): Map<String, Boolean> {
        val result = responseJson.getJSONObject("response").optJSONArray("result") ?: return emptyMap()
        // A scope counts as allowed for a numeric 1 or a boolean true. If a scope repeats,
        // associate keeps the last entry; for example, friends:1 then friends:0 gives
        // friends=false.
        return (0 until result.length()).mapNotNull { result.optJSONObject(it) }
            .associate { it.optString("scope") to (it.optInt("allowed") == 1 || it.optBoolean("allowed")) }
    }
}
