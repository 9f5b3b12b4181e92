package com.vk.api.external

import com.vk.api.external.okhttp.AnonymousOkHttpMethodCall
import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiExecutionException
import org.json.JSONObject

/**
 * The request step of [ExternalApiManager]: sends the built call with the device id and language,
 * throws the API's error answer as [VKApiExecutionException] and hands the rest to [parser].
 */
class SuperMethodChainCall<T>(
    apiManager: VKApiManager,
    private val executor: AnonymousOkHttpExecutor,
    private val callBuilder: AnonymousOkHttpMethodCall.Builder,
    private val deviceId: String,
    private val lang: String,
    private val parser: VKApiJSONResponseParser<T>?,
) : ChainCall<T>(apiManager) {

    override fun call(args: ChainArgs): T {
        callBuilder.args["device_id"] = deviceId
        callBuilder.args["lang"] = lang
        val call = callBuilder.build()
        val json = JSONObject(executor.execute(call))
        json.optJSONObject("error")?.let { throw VKApiExecutionException.parse(it, call.method) }
        @Suppress("UNCHECKED_CAST")
        return parser?.parse(json) ?: Unit as T
    }
}
