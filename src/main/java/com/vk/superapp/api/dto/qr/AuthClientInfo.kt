/*
 * Maps the "auth_info" object of a QR or modal sign-in answer to an AuthClientInfo. parse first
 * collects the scope titles and then reads every other field. Absent plain strings stay "", and
 * empty optional ones become null.
 */
package com.vk.superapp.api.dto.qr

import org.json.JSONObject

/**
 * The sign-in waiting for confirmation: the service and app asking, the device and browser it runs
 * in, where it is (ip, place name, map image) and the access scopes the app asks for.
 */
data class AuthClientInfo(
    val authId: String?,
    val flowType: ModalAuthFlowType,
    val serviceName: String,
    val serviceDomain: String,
    val isOfficialApp: Boolean,
    val clientId: String?,
    val deviceName: String,
    val browserName: String,
    val ipAddress: String,
    val locationName: String,
    val locationMapUrl: String?,
    val scopes: List<String>
) {
    companion object {
        fun parse(json: JSONObject): AuthClientInfo {
            val scopesJson = json.optJSONArray("scopes")
            val scopes = ArrayList<String>()
            if (scopesJson != null) {
                for (i in 0 until scopesJson.length()) {
                    // An entry may be an object or a bare string. An object gives its "title" (""
                    // if missing), and only a non-object falls back to optString(i). For
                    // ["photos", {"title":"Friends"}, {}] the titles are "photos", "Friends" and
                    // "".
                    val scope = scopesJson.optJSONObject(i)
                    val title = scope?.optString("title") ?: scopesJson.optString(i)
                    // Empty titles, such as the "" of a title-less object, are dropped.
                    if (title.isNotEmpty()) scopes.add(title)
                }
            }
            // An absent is_official gives false, and an absent flow_type reaches
            // ModalAuthFlowType.parse as "", which gives QrAuthFlow.
            return AuthClientInfo(
                authId = json.optString("auth_id").takeIf { it.isNotEmpty() },
                flowType = ModalAuthFlowType.parse(json.optString("flow_type")),
                serviceName = json.optString("service_name"),
                serviceDomain = json.optString("domain"),
                isOfficialApp = json.optBoolean("is_official"),
                clientId = json.optString("client_id").takeIf { it.isNotEmpty() },
                deviceName = json.optString("device_name"),
                browserName = json.optString("browser_name"),
                ipAddress = json.optString("ip"),
                locationName = json.optString("location"),
                locationMapUrl = json.optString("map_url").takeIf { it.isNotEmpty() },
                scopes = scopes
            )
        }
    }
}
