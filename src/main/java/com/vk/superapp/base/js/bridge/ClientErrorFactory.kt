/*
 * Builds the ClientError responses the bridge sends back, with one method per failure reason. Each
 * method copies the caller's request id, which may be null, into the response. It then fills
 * ErrorData with the reason's type constant and a fresh reason object of the matching class.
 * ApiExceptionMapper calls the connection-lost, user-denied and unknown variants. The
 * invalid-params and missing-params variants are for other callers.
 */
package com.vk.superapp.base.js.bridge

object ClientErrorFactory {

    /**
     * ApiExceptionMapper picks this for a VKApiExecutionException with code -1.
     */
    fun createReasonConnectionLostError(
        requestId: String?
    ): Responses.ClientError =
        Responses.ClientError(
            requestId = requestId,
            errorData = Responses.ClientError.ErrorData(
                type = Responses.ClientError.ErrorData.Type.REASON_CONNECTION_LOST,
                reasonConnectionLost = Responses.ReasonConnectionLost()
            )
        )

    /**
     * This is the only reason that carries a free-text description. It defaults to null, so
     * ErrorData gets a description only when the caller passes one.
     */
    fun createReasonInvalidParamsError(
        requestId: String?,
        description: String? = null
    ): Responses.ClientError =
        Responses.ClientError(
            requestId = requestId,
            errorData = Responses.ClientError.ErrorData(
                type = Responses.ClientError.ErrorData.Type.REASON_INVALID_PARAMS,
                reasonInvalidParams = Responses.ReasonInvalidParams(),
                errorDescription = description
            )
        )

    /**
     * Unlike the invalid-params variant, this one takes no description.
     */
    fun createReasonMissingParamsError(
        requestId: String?
    ): Responses.ClientError =
        Responses.ClientError(
            requestId = requestId,
            errorData = Responses.ClientError.ErrorData(
                type = Responses.ClientError.ErrorData.Type.REASON_MISSING_PARAMS,
                reasonMissingParams = Responses.ReasonMissingParams()
            )
        )

    /**
     * ApiExceptionMapper returns this for any client exception other than codes -1 and 24,
     * including every throwable that is not a VKApiExecutionException.
     */
    fun createReasonUnknownError(
        requestId: String?
    ): Responses.ClientError =
        Responses.ClientError(
            requestId = requestId,
            errorData = Responses.ClientError.ErrorData(
                type = Responses.ClientError.ErrorData.Type.REASON_UNKNOWN_ERROR,
                reasonUnknownError = Responses.ReasonUnknownError()
            )
        )

    /**
     * ApiExceptionMapper picks this for a VKApiExecutionException with code 24.
     */
    fun createReasonUserDeniedError(
        requestId: String?
    ): Responses.ClientError =
        Responses.ClientError(
            requestId = requestId,
            errorData = Responses.ClientError.ErrorData(
                type = Responses.ClientError.ErrorData.Type.REASON_USER_DENIED,
                reasonUserDenied = Responses.ReasonUserDenied()
            )
        )
}
