package com.vk.superapp.base.js.bridge

/**
 * Builds the "api_error" answer a mini app gets when its API call failed on the server.
 */
internal object ApiErrorFactory {

    /**
     * Request parameters go out as key/value entries in the order the map holds them.
     */
    fun createApiError(
        code: Int,
        message: String,
        requestParams: Map<String, String>,
    ): Responses.ApiError =
        Responses.ApiError(
            errorData = Responses.ApiError.ErrorData(
                errorCode = code,
                errorMsg = message,
                requestParams = requestParams.map { (key, value) ->
                    Responses.ApiError.ErrorData.RequestParams(key = key, value = value)
                },
            )
        )
}
