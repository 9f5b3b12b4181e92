/*
 * Requests the app's permission data and maps the answer's two lists and two links into
 * AppPermissions.
 */
package com.vk.superapp.api.internal.requests.permission

import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * The device permissions the user gave to the app [appId], with its permissions of the ID service and its
 * terms and privacy links (apps.getDevicePermissions).
 */
class AppsGetDevicePermissionsRequest(appId: Long) : WebApiRequest<AppPermissions>("apps.getDevicePermissions") {

    init {
        addParam("app_id", appId)
    }

    override fun parse(responseJson: JSONObject): AppPermissions {
        val response = responseJson.getJSONObject("response")
        val granted = response.optJSONArray("granted_permissions")
        // An absent "granted_permissions" becomes an empty list, while an absent
        // "vk_connect_permissions" gives null, so callers can tell that list was not sent.
        val connect = response.optJSONArray("vk_connect_permissions")
        // Each connect entry may be an object with "name" or a plain string; for example
        // [{"name":"a"}, "b"] gives a and b. Empty terms or privacy strings become null.
        return AppPermissions(
            grantedPermissions = if (granted == null) emptyList() else (0 until granted.length()).map { granted.optString(it) },
            vkConnectPermissions = connect?.let { list ->
                (0 until list.length()).map { i ->
                    AppPermissions.VkConnectPermission(list.optJSONObject(i)?.optString("name") ?: list.optString(i))
                }
            },
            termsLink = response.optString("terms").ifEmpty { null },
            privacyPolicyLink = response.optString("privacy_policy").ifEmpty { null },
        )
    }
}
