package com.vk.api.external

import com.vk.api.external.okhttp.AnonymousOkHttpMethodCall
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import java.io.IOException

/**
 * The executor of [ExternalApiManager]: an anonymous call goes with its anonymous token in place
 * of the user's credentials; any other call goes as a normal method call.
 */
open class AnonymousOkHttpExecutor(config: OkHttpExecutorConfig) : OkHttpExecutor(config) {

    @Throws(IOException::class)
    fun execute(call: AnonymousOkHttpMethodCall): String {
        val methodCall = VKMethodCall.Builder()
            .method(call.method)
            .args(call.args)
            .version(call.version.ifEmpty { config.apiConfig.version })
            .setAnonymous(call.isAnonymous)
            .apply {
                val token = call.anonymousToken
                if (call.isAnonymous && token != null) args("anonymous_token", token)
            }
            .build()
        return execute(methodCall)
    }
}
