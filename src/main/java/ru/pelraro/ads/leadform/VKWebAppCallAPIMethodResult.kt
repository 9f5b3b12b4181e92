/*
 * Event wrapping UserContactsData under a fixed type name, converted to a JSONObject by Moshi
 * serialization followed by reparsing.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class VKWebAppCallAPIMethodResult(
    val type: String = "VKWebAppCallAPIMethodResult",
    val data: UserContactsData
) {
    fun toJsonObject(moshi: Moshi, requestId: String?): JSONObject {
        // Any non-null requestId is copied into the data, with no stub check. Only null leaves the
        // event unchanged.
        val event = if (requestId == null) {
            this
        } else {
            copy(
                data = data.copy(requestId = requestId)
            )
        }
        return moshi.adapter(VKWebAppCallAPIMethodResult::class.java).let {
            JSONObject(it.toJson(event))
        }
    }
}
