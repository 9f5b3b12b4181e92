package ru.pelraro.credentialsexchanger.data.network

import org.json.JSONObject

/**
 * The bind answer carries the VK token and user id; "error_code" is present only when the server
 * attached one. A missing token or id is a failed bind.
 */
internal class BindEmailAnswer(val vkToken: String, val vkId: String, val errorCode: Int?) {
    companion object {
        fun parse(body: JSONObject): BindEmailAnswer? {
            val vkToken = body.optString("vk_token", "")
            val vkId = body.optString("vk_user_id", "").filter { it.isDigit() }
            if (vkToken.isEmpty() || vkId.isEmpty()) {
                return null
            }
            val errorCode = if (body.has("error_code")) body.optInt("error_code") else null
            return BindEmailAnswer(vkToken, vkId, errorCode)
        }
    }
}
