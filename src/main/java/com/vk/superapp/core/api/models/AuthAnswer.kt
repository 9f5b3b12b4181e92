package com.vk.superapp.core.api.models

import com.vk.dto.common.id.UserId
import org.json.JSONObject

/**
 * The error answer of the sign-in server: the error and its description, the user it is about,
 * the check to continue with (sid, silent token) and the restore request when the owner must
 * confirm.
 */
data class AuthAnswer(
    val error: String,
    val errorType: String?,
    val errorDescription: String,
    val userId: UserId,
    val sid: String?,
    val silentToken: String?,
    val silentTokenUuid: String?,
    val restoreRequestId: String?,
    val restoreHash: String?,
) {
    companion object {
        fun parse(json: JSONObject): AuthAnswer = AuthAnswer(
            error = json.optString("error"),
            errorType = json.optString("error_type").ifEmpty { null },
            errorDescription = json.optString("error_description"),
            userId = UserId(json.optLong("user_id")),
            sid = json.optString("validation_sid").ifEmpty { json.optString("sid") }.ifEmpty { null },
            silentToken = json.optString("silent_token").ifEmpty { null },
            silentTokenUuid = json.optString("silent_token_uuid").ifEmpty { null },
            restoreRequestId = json.optString("restore_request_id").ifEmpty { null },
            restoreHash = json.optString("restore_hash").ifEmpty { null },
        )
    }
}
