/*
 * Sends VK API method calls through an anonymous OkHttp executor. Each call is wrapped in a
 * SuperMethodChainCall that gets the device id and language from the config. Calls marked
 * anonymous that do not skip validation get one more AnonymousTokenChainCall wrapper, placed
 * outside the chain the parent class builds.
 */
package com.vk.api.external

import com.vk.api.external.chain.AnonymousTokenChainCall
import com.vk.api.external.okhttp.AnonymousOkHttpMethodCall
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiJSONResponseParser
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig

open class ExternalApiManager(config: VKApiConfig) : VKApiManager(config) {

    /**
     * The executor is built lazily on first access, so the config is read once, when the first
     * call is made.
     */
    override val executor: AnonymousOkHttpExecutor by lazy { AnonymousOkHttpExecutor(OkHttpExecutorConfig(config)) }

    override fun <T> createMethodChainCall(
        call: VKMethodCall,
        parser: VKApiJSONResponseParser<T>?
    ): ChainCall<T> {
        // The builder copies the method call, and the super chain call then builds and sends the
        // request.
        val builder = AnonymousOkHttpMethodCall.Builder()
            .from(call)

        return SuperMethodChainCall(
            apiManager = this,
            executor = executor,
            callBuilder = builder,
            deviceId = config.deviceId.value,
            lang = config.lang,
            parser = parser
        )
    }

    override fun <T> wrapCall(call: VKMethodCall, chainCall: ChainCall<out T>): ChainCall<T> {
        var chain = super.wrapCall(call, chainCall)
        // Only calls that are anonymous and do not skip validation get the token wrapper; other
        // calls use the parent class's chain unchanged.
        if(call.isAnonymous && !call.skipValidation) {
            chain = AnonymousTokenChainCall(
                apiManager = this,
                retriesCount = call.retryCount,
                nextChainCall = chain
            )
        }
        return chain
    }
}
