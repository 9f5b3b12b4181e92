// Stand-in for the maker's VK API SDK: an error answer of the API ("error" object of a response).
package com.vk.api.sdk.exceptions

import org.json.JSONObject

open class VKApiExecutionException(
    val code: Int,
    val apiMethod: String,
    val hasLocalizedMessage: Boolean,
    val detailMessage: String,
    val errorMsg: String? = null,
    val subcode: Int = -1,
    val viewType: ApiErrorViewType? = null,
    val extra: JSONObject? = null,
) : VKApiException(detailMessage) {

    /** The form a client builds itself: [message] is the API message, [errorText] the text to show. */
    constructor(
        errorCode: Int,
        message: String,
        isApiError: Boolean,
        errorText: String,
        subcode: Int = -1,
    ) : this(
        code = errorCode,
        apiMethod = "",
        hasLocalizedMessage = isApiError,
        detailMessage = errorText,
        errorMsg = message,
        subcode = subcode,
    )

    /** The parameters of the failed request as the API echoes them in "request_params" (key to value). */
    val requestParams: Map<String, String>?
        get() = extra?.optJSONArray("request_params")?.let { array ->
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }
                .associate { it.optString("key") to it.optString("value") }
        }

    /** Server asks to confirm the password before the token is extended. */
    val isPasswordConfirmRequired: Boolean get() = code == ERROR_PASSWORD_CONFIRM_REQUIRED

    /** Hash the server hands with a password-confirm error, to go on with the token extension. */
    val extensionHash: String? get() = extra?.optString("extend_hash")?.takeIf { it.isNotEmpty() }

    override fun toString(): String = "VKApiExecutionException(code=$code, method=$apiMethod, subcode=$subcode, msg=$errorMsg)"

    companion object {
        const val ERROR_CONNECTION_LOST = -1
        const val ERROR_TOO_MANY_REQUESTS = 6
        const val ERROR_INTERNAL_SERVER = 10
        const val ERROR_AUTHORIZATION_FAILED = 5
        const val ERROR_USER_DEACTIVATED = 18
        const val ERROR_PASSWORD_CONFIRM_REQUIRED = 3609

        /** Builds the exception from the "error" object of an API answer. */
        fun parse(error: JSONObject, apiMethod: String?): VKApiExecutionException {
            val code = error.optInt("error_code", -1)
            val errorMsg = error.optString("error_msg").takeIf { error.has("error_msg") }
            val text = error.optString("error_text")
            return VKApiExecutionException(
                code = code,
                apiMethod = apiMethod ?: error.optString("method"),
                hasLocalizedMessage = text.isNotEmpty(),
                detailMessage = text.ifEmpty { errorMsg ?: "" },
                errorMsg = errorMsg,
                subcode = error.optInt("error_subcode", -1),
                viewType = ApiErrorViewType.fromValue(error.optString("view_type").ifEmpty { null }),
                extra = error,
            )
        }
    }
}
