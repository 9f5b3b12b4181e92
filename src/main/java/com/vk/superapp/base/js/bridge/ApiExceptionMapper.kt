/*
 * Sorts failures from bridge requests into client errors and API errors. Any throwable that is not
 * a VKApiExecutionException, or is one with code -1 or 24, counts as a client exception.
 * mapToClientError turns those into a typed ClientError, and mapToApiError turns every other
 * VKApiExecutionException into an ApiError. For a given throwable, exactly one of the two mappers
 * returns non-null.
 */
package com.vk.superapp.base.js.bridge

import com.vk.api.sdk.exceptions.VKApiExecutionException

internal object ApiExceptionMapper {

    fun isClientException(e: Throwable): Boolean =
        e.isClientException()

    /**
     * Codes -1 and 24 are checked before the general client test, or they would land in the
     * unknown-error branch. Example: an IOException yields REASON_UNKNOWN_ERROR, and a
     * VKApiExecutionException with code 5 yields null.
     */
    fun mapToClientError(e: Throwable, requestId: String): Responses.ClientError? =
        when {
            e.isConnectionLost() -> {
                ClientErrorFactory.createReasonConnectionLostError(requestId)
            }
            e.isUserDenied() -> {
                ClientErrorFactory.createReasonUserDeniedError(requestId)
            }
            !e.isClientException() -> {
                null
            }
            else -> {
                ClientErrorFactory.createReasonUnknownError(requestId)
            }
        }

    /**
     * The cast holds because a non-client throwable is always a VKApiExecutionException. A null
     * error message or null request params become empty values.
     */
    fun mapToApiError(e: Throwable): Responses.ApiError? =
        e.takeIf { !it.isClientException() }
            ?.let {
                ApiErrorFactory.createApiError(
                    code = (it as VKApiExecutionException).code,
                    message = it.errorMsg.orEmpty(),
                    requestParams = it.requestParams.orEmpty()
                )
            }

    /**
     * The JvmName keeps this extension from clashing with the public isClientException(Throwable),
     * which has the same JVM signature.
     */
    @JvmName("isClientThrowable")
    private fun Throwable.isClientException() =
        this is VKApiExecutionException && this.code == -1 || this is VKApiExecutionException && this.code == 24 || this !is VKApiExecutionException

    private fun Throwable.isConnectionLost() = this is VKApiExecutionException && this.code == -1

    private fun Throwable.isUserDenied() = this is VKApiExecutionException && code == 24
}
