/*
 * Wraps another Retrofit converter factory so that body conversion also updates a
 * TaggedRequestsStore. Each delegate converter is wrapped in an inner class that reaches the outer
 * store. A request body is removed from the store once it is produced. A response body is removed
 * after a successful conversion. A response conversion that throws first passes its body to
 * handleResponse and then rethrows.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged.okhttp

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedRequestsStore

class ParsingErrorCatcher(
    private var requestsStore: TaggedRequestsStore,
    private var delegate: Converter.Factory
) : Converter.Factory() {

    /**
     * Returns null when the delegate returns null, so the next factory is consulted.
     */
    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        return RequestBodyConverter(
            delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit) as Converter<Any?, RequestBody>? ?: return null
        )
    }

    /**
     * This follows the request side: the elvis return yields null when the delegate declines the
     * type.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        return ResponseBodyConverter(
            delegate.responseBodyConverter(type, annotations, retrofit) as Converter<ResponseBody, Any?>? ?: return null
        )
    }

    inner class RequestBodyConverter<T>(
        private val converter: Converter<T, RequestBody>?
    ) : Converter<T, RequestBody> {

        override fun convert(value: T): RequestBody? {
            // A null result from the converter is returned as is, without touching the store.
            val requestBody = converter?.convert(value) ?: return null
            requestsStore.removeRequest(requestBody)
            return requestBody
        }
    }

    inner class ResponseBodyConverter<T>(
        private val converter: Converter<ResponseBody, T>?
    ) : Converter<ResponseBody, T> {

        override fun convert(value: ResponseBody?): T? {
            try {
                val responseBody = converter?.convert(value)
                if (value != null) {
                    requestsStore.removeRequestByResponse(value)
                }
                return responseBody
            } catch (e: Exception) {
                if (value != null) {
                    // The original exception is rethrown after this, so Retrofit still reports the
                    // failure to the caller.
                    requestsStore.handleResponse(value)
                }
                throw e
            }
        }
    }
}
