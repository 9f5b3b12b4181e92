// Stand-in for the maker's VK API SDK: holds calls to a URL back while the server rate-limits it
// (code 6 "too many requests"), with a growing wait time, and resets the wait after a success.
package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.utils.TokenExponentialBackoff

class InternalErrorChainCall<T>(
    apiManager: VKApiManager,
    private val baseUrl: String,
    private val exponentialBackoff: TokenExponentialBackoff,
    private val nextChainCall: ChainCall<T>,
) : ChainCall<T>(apiManager) {

    override fun call(args: ChainArgs): T {
        if (exponentialBackoff.shouldWait(baseUrl)) {
            Thread.sleep(exponentialBackoff.waitTime(baseUrl))
        }
        try {
            val result = nextChainCall.call(args)
            exponentialBackoff.reset(baseUrl)
            return result
        } catch (e: VKApiExecutionException) {
            if (e.code == VKApiExecutionException.ERROR_TOO_MANY_REQUESTS) {
                exponentialBackoff.backoff(baseUrl)
            }
            throw e
        }
    }
}
