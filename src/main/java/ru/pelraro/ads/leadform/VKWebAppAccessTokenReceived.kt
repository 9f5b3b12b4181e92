/*
 * Event wrapping a Token under a fixed type name, turned into an org.json JSONObject by
 * serializing it with Moshi and parsing the resulting string.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class VKWebAppAccessTokenReceived(
    val type: String = "VKWebAppAccessTokenReceived",
    val data: Token,
) {
    fun toJsonObject(moshi: Moshi, requestId: String): JSONObject {
        // Only a request id that passes isNotStubRequestId is copied into the token; otherwise the
        // event is serialized unchanged.
        val event = if (requestId.isNotStubRequestId()) {
            copy(
                data = data.copy(requestId = requestId)
            )
        } else {
            this
        }
        return moshi.adapter(VKWebAppAccessTokenReceived::class.java).let {
            JSONObject(it.toJson(event))
        }
    }
}
