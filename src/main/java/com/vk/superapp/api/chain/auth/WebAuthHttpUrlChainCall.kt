/*
 * Runs an OAuth form POST as one link of the API SDK's call chain. call loops over attempts, send
 * performs the request with the SDK's shared OkHttp client, and answer turns the JSON body into a
 * WebAuthAnswer or throws a VKApiExecutionException. Only an IOException leads to another attempt.
 */
package com.vk.superapp.api.chain.auth

import com.vk.api.external.call.HttpUrlPostCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.core.api.models.WebAuthAnswer
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Sends a form POST to the OAuth host and reads its JSON answer. A network failure is tried again
 * up to the call's retry count; an answer with "error" fails with the error's description.
 */
class WebAuthHttpUrlChainCall(
    manager: VKApiManager,
    private val call: HttpUrlPostCall,
    private val tag: String,
) : ChainCall<WebAuthAnswer>(manager) {

    override fun call(args: ChainArgs): WebAuthAnswer {
        var lastError: IOException? = null
        // There is at least one attempt: a retry count of 0 or less still sends once, and a count
        // of 3 allows three sends. args.attempt is chain state and grows by one per send.
        repeat(maxOf(1, call.retryCountOnBackendError)) {
            args.attempt++
            try {
                return answer(send())
            } catch (e: IOException) {
                logDebug("OAuth call $tag failed (attempt ${args.attempt})", e)
                lastError = e
            }
        }
        throw lastError ?: IOException("OAuth call $tag failed")
    }

    private fun send(): String {
        val request = Request.Builder().url(call.url).post(call.postData).build()
        var client = manager.config.okHttpProvider.value.client
        // A set timeout derives a client whose whole call is capped at that many milliseconds;
        // otherwise the shared client's own timeouts apply.
        call.timeout?.let { client = client.newBuilder().callTimeout(it, TimeUnit.MILLISECONDS).build() }
        client.newCall(request).execute().use { response ->
            return response.body?.string() ?: throw IOException("Empty answer of ${call.url}")
        }
    }

    private fun answer(body: String): WebAuthAnswer {
        // A body that is not JSON throws JSONException, which is not an IOException, so it is not
        // retried.
        val answer = WebAuthAnswer(JSONObject(body))
        answer.error?.let { error ->
            val description = answer.json.optString("error_description", error)
            throw VKApiExecutionException(
                code = answer.json.optInt("error_code", -1),
                apiMethod = call.url,
                hasLocalizedMessage = false,
                detailMessage = description,
                errorMsg = error,
                extra = answer.json,
            )
        }
        return answer
    }
}
