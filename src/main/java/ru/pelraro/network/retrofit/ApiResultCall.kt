/*
 * Wraps a Retrofit Call so that every outcome arrives as a successful Response holding an
 * ApiResult. Both execute and enqueue map a response with a successful code and a non-null body to
 * Success. Any other response becomes Error, carrying the error body text or else the status
 * message. A thrown failure becomes Exception. The remaining Call methods forward to the wrapped
 * call, and clone wraps a clone of it.
 */
package ru.pelraro.network.retrofit

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Instances of this class always returns success response.
 * Check [ApiResult] sealed interface values to get real remote service result.
 * */
internal class ApiResultCall<T>(private val proxy: Call<T>) : Call<ApiResult<T>> {

    private fun toExceptionResult(t: Throwable): ApiResult.Exception<T> {
        // On asynchronous failure the first suppressed exception is preferred over t; execute
        // wraps the caught Throwable as is.
        val exception = t.suppressedExceptions.firstOrNull() ?: t
        return ApiResult.Exception(exception)
    }

    private fun toApiResult(response: Response<T>): ApiResult<T> {
        val body = response.body()
        // A successful response with a null body, such as 204, becomes Error(204, message),
        // because its errorBody is null.
        return if (response.isSuccessful && body != null) {
            ApiResult.Success(body)
        } else {
            val errorBody = response.errorBody()
            // string() reads and closes the error body, so it can be consumed only once.
            val errorBodyString = errorBody?.string() ?: response.message()
            ApiResult.Error(response.code(), errorBodyString)
        }
    }

    override fun cancel() {
        proxy.cancel()
    }

    override fun execute(): Response<ApiResult<T>> {
        return try {
            val response = proxy.execute()
            val apiResult = toApiResult(response)
            Response.success(apiResult)
        } catch (t: Throwable) {
            val apiResult = ApiResult.Exception<T>(t)
            Response.success(apiResult)
        }
    }

    override fun isExecuted(): Boolean {
        return proxy.isExecuted
    }

    override fun isCanceled(): Boolean {
        return proxy.isCanceled
    }

    override fun enqueue(callback: Callback<ApiResult<T>>) {
        proxy.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                val result = toExceptionResult(t)
                // The caller's onFailure is never invoked; failures are delivered through
                // onResponse with this wrapper as the call.
                callback.onResponse(this@ApiResultCall, Response.success(result))
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                val result = toApiResult(response)
                callback.onResponse(this@ApiResultCall, Response.success(result))
            }
        })
    }

    override fun request(): Request {
        return proxy.request()
    }

    override fun timeout(): Timeout {
        return proxy.timeout()
    }

    override fun clone(): Call<ApiResult<T>> {
        return ApiResultCall(proxy.clone())
    }

}
