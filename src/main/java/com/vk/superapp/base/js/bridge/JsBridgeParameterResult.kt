/*
 * Holds the outcome of parsing a bridge method's parameters, together with the raw data string
 * they came from. One untyped field stores either the parsed value or a Failure that wraps the
 * exception. isSuccess, isFailure and getOrThrow all branch on whether that field is a Failure.
 */
package com.vk.superapp.base.js.bridge

import org.json.JSONException
import org.json.JSONObject

class JsBridgeParameterResult<out T : BaseEvent.Parameters>(
    internal val value: Any?,
    val data: String?
) {

    companion object {

        fun <T : BaseEvent.Parameters> success(value: T, data: String?): JsBridgeParameterResult<T> {
            return JsBridgeParameterResult(value, data)
        }

        fun <T : BaseEvent.Parameters> failure(exception: Throwable, data: String?): JsBridgeParameterResult<T> {
            return JsBridgeParameterResult(Failure(exception), data)
        }

    }

    val isSuccess: Boolean get() = value !is Failure

    val isFailure: Boolean get() = value is Failure

    /**
     * Rethrows the stored exception on failure. Otherwise the value is cast to T unchecked.
     */
    fun getOrThrow(): T {
        return when (value) {
            is Failure -> throw value.exception
            else -> value as T
        }
    }

    /**
     * Returns null when data is null or is not a JSON object. optString returns an empty string,
     * not null, when request_id is absent.
     */
    fun getRequestId(): String? =
        data?.let {
            try {
                JSONObject(it).optString("request_id")
            } catch (ignored: JSONException) {
                null
            }
        }

    class Failure(
        val exception: Throwable
    )
}
