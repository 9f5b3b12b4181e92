/*
 * Serializes user info as a typed result to a JSONObject through Moshi, optionally copying a
 * request id into its data first.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class VKWebAppGetUserInfoResult(
    val type: String = "VKWebAppGetUserInfoResult",
    val data: UserInfoData
) {
    fun toJsonObject(moshi: Moshi, requestId: String?): JSONObject {
        // A null request id keeps the existing data as is rather than overwriting its request id
        // with null.
        val resultWithRequestId =
            requestId?.let { copy(data = data.copy(requestId = requestId)) }
                ?: this
        return JSONObject(moshi.adapter(VKWebAppGetUserInfoResult::class.java).toJson(resultWithRequestId))
    }
}
