/*
 * Template for synchronous OkHttp calls: subclasses build the Request and parse the body, and
 * execute runs the call. Every path ends in a ResponseResult, including HTTP errors, a missing
 * body and thrown exceptions.
 */
package ru.pelraro.ui.auth.universal.registration.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import ru.pelraro.util.log.Log

abstract class BaseRequest(private val okHttpClient: OkHttpClient) {

    protected abstract fun createRequest(): Request
    protected abstract fun parseBody(responseBody: ResponseBody): ResponseResult

    private fun parseResponse(response: Response): ResponseResult {
        // For example, a 404 or 500 response is turned into Fail before the body is read.
        if (response.isSuccessful.not()) {
            return ResponseResult.Fail("HTTP code not 200..299")
        }
        return response.body?.let { responseBody ->
            parseBody(responseBody)
        } ?: ResponseResult.Fail("Response body is null")
    }

    fun execute(): ResponseResult {
        return try {
            // use closes the response once it has been parsed, so parseBody must read the body
            // inside this block.
            okHttpClient.newCall(createRequest())
                .execute()
                .use { response ->
                    parseResponse(response)
                }
        } catch (e: Exception) {
            // Catching Exception also catches parse errors thrown by subclasses, such as a failed
            // cast in parseBody.
            log.d("Request failed with exception $e")
            ResponseResult.Fail("Request failed with exception $e")
        }
    }

    sealed class ResponseResult {
        open class Success : ResponseResult()
        /**
         * The message stays private, so callers can only tell failures apart by subclass.
         */
        open class Fail(private val error: String) : ResponseResult()
    }

    companion object {
        private val log = Log.getLog("BaseRequest")
    }
}
