// Stand-in for the maker's VK API SDK: runs API method calls through a chain of call steps
// (retry, validation lock, the HTTP request) and hands API errors on as VKApiExecutionException.
package com.vk.api.sdk

import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.chain.ErrorRetryChainCall
import com.vk.api.sdk.chain.MethodChainCall
import com.vk.api.sdk.chain.ValidationHandlerChainCall
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig

open class VKApiManager(val config: VKApiConfig) {

    open val executor: OkHttpExecutor by lazy { OkHttpExecutor(OkHttpExecutorConfig(config)) }

    /** Calls that wait for a validation (captcha, confirmation) hold this lock. */
    val validationLock = Any()

    @Volatile
    var illegalCredentialsListener: VKApiIllegalCredentialsListener? = null

    fun setCredentials(credentials: List<VKApiCredentials>) {
        executor.setCredentials(credentials)
    }

    val credentials: List<VKApiCredentials> get() = executor.credentials

    fun <T> execute(call: VKMethodCall, parser: VKApiJSONResponseParser<T>?): T =
        executeWithExceptionAdjust(wrapCall(call, createMethodChainCall(call, parser)))

    open fun <T> createMethodChainCall(call: VKMethodCall, parser: VKApiJSONResponseParser<T>?): ChainCall<T> =
        MethodChainCall(this, executor, call, parser)

    open fun <T> wrapCall(call: VKMethodCall, chainCall: ChainCall<out T>): ChainCall<T> {
        var chain: ChainCall<T> = chainCall
        if (call.retryCount > 0) {
            chain = ErrorRetryChainCall(this, call.retryCount, chain)
        }
        if (!call.skipValidation) {
            chain = ValidationHandlerChainCall(this, call.retryCount, chain, validationLock)
        }
        return chain
    }

    /** Runs [chain]; an authorization error (code 5) or a deactivated user (code 18) is first told to [illegalCredentialsListener]. */
    fun <T> executeWithExceptionAdjust(chain: ChainCall<T>): T {
        try {
            return chain.call(ChainArgs())
        } catch (e: VKApiExecutionException) {
            val userId = credentials.firstOrNull()?.userId ?: com.vk.dto.common.id.UserId.DEFAULT
            when (e.code) {
                VKApiExecutionException.ERROR_AUTHORIZATION_FAILED ->
                    illegalCredentialsListener?.onInvalidCredentials(e.apiMethod, e.extra?.optJSONObject("ban_info"), userId, e)
                VKApiExecutionException.ERROR_USER_DEACTIVATED ->
                    illegalCredentialsListener?.onUserDeactivated(e.apiMethod, userId)
            }
            throw e
        }
    }
}
