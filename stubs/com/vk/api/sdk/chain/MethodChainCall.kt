// Stand-in for the maker's VK API SDK: the last step of a method call, the HTTP request itself.
package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.okhttp.OkHttpExecutor
import org.json.JSONObject

open class MethodChainCall<T>(
    apiManager: VKApiManager,
    private val executor: OkHttpExecutor,
    private val call: VKMethodCall,
    private val parser: VKApiJSONResponseParser<T>?,
) : ChainCall<T>(apiManager) {

    override fun call(args: ChainArgs): T {
        val body = executor.execute(call)
        val json = JSONObject(body)
        json.optJSONObject("error")?.let { throw VKApiExecutionException.parse(it, call.method) }
        @Suppress("UNCHECKED_CAST")
        return parser?.parse(json) ?: Unit as T
    }
}
