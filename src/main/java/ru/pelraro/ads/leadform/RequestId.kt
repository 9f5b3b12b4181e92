package ru.pelraro.ads.leadform

import org.json.JSONException
import org.json.JSONObject

/**
 * Lets callers tell a real id from the fallback value.
 */
fun String.isNotStubRequestId() = this != "mail_stub_request_id"

// Falls back to the stub id when the request data is absent or not valid JSON.
fun extractRequestId(requestData: String?) = try {
    // optString yields an empty string, not the stub, when request_id is absent.
    requestData?.let(::JSONObject)?.optString("request_id")
        ?: "mail_stub_request_id"
} catch (e: JSONException) {
    "mail_stub_request_id"
}
