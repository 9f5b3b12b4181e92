// Stand-in for the maker's VK API SDK: sends an API method call as a form POST to
// https://<api host>/method/<name> with the current credentials and returns the answer body.
package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKApiCredentials
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.internal.QueryStringGenerator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

open class OkHttpExecutor(val config: OkHttpExecutorConfig) {

    @Volatile
    var credentials: List<VKApiCredentials> = emptyList()
        private set

    fun setCredentials(credentials: List<VKApiCredentials>) {
        this.credentials = credentials.toList()
    }

    /** A token calls are never signed with while set (null: none); the credentials that hold it are passed over. */
    @Volatile
    var ignoredAccessToken: String? = null

    @Throws(IOException::class)
    open fun execute(call: VKMethodCall): String {
        // A call that carries its own access_token (or must go without one) is not given the
        // manager's token.
        val token = if (call.removeAccessToken || call.args.containsKey("access_token")) null
        else credentials.firstOrNull { it.accessToken != ignoredAccessToken }?.accessToken?.takeIf { it.isNotEmpty() }
        val params = call.args + ("lang" to config.lang) + ("device_id" to config.apiConfig.deviceId.value)
        val query = QueryStringGenerator.buildNotSignedQueryString(params, call.version, token, config.apiConfig.appId)
        val request = Request.Builder()
            .url("https://${config.host}/method/${call.method}")
            .post(query.toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaType()))
            .build()
        val client = config.apiConfig.okHttpProvider.value.client.newBuilder()
            .callTimeout(config.callTimeoutMs, TimeUnit.MILLISECONDS)
            .build()
        client.newCall(request).execute().use { response ->
            return response.body?.string() ?: throw IOException("Empty answer of ${call.method}")
        }
    }
}
