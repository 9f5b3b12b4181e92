package com.vk.superapp.api.dto.qr

import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import org.json.JSONObject

/**
 * Answer of the QR/modal sign-in requests: the sign-in waiting for confirmation ("auth_info") and
 * the account that confirms it ("profile"); either may be absent.
 */
data class QrInfoResponse(
    val authClientInfo: AuthClientInfo?,
    val profile: VkAuthProfileInfo?
) {
    companion object {
        fun parse(json: JSONObject): QrInfoResponse = QrInfoResponse(
            authClientInfo = json.optJSONObject("auth_info")?.let(AuthClientInfo::parse),
            profile = json.optJSONObject("profile")?.let(VkAuthProfileInfo::parse)
        )
    }
}
