/*
 * Runs a credentials exchange request without blocking: the call is queued on the OkHttp client
 * and its outcome goes to a ResponseCallback on the dispatcher thread. Building the form and
 * mapping the body into a Response are shared with the blocking execute through buildRequest and
 * toResponse, so both paths give the same Fail codes.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import java.io.IOException

/**
 * A request whose answer arrives through a ResponseCallback on OkHttp's dispatcher thread.
 */
abstract class BaseAsyncRequest(client: OkHttpClient) : BaseSyncRequest(client) {

    fun sendRequest(callback: ResponseCallback) {
        client.newCall(buildRequest()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Connection failures never reach toResponse; like a read error, they become a
                // Fail with code -1.
                callback.onFail(Response.Fail(-1, e.message ?: "Network error"))
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val result = try {
                    // use closes the response, body included, even when reading the body throws.
                    response.use {
                        toResponse(it.code, it.isSuccessful, it.body?.string())
                    }
                } catch (e: IOException) {
                    Response.Fail(-1, e.message ?: "Network error")
                }
                if (result is Response.Fail) {
                    callback.onFail(result)
                } else {
                    callback.onSuccess(result as Response.Success)
                }
            }
        })
    }
}
