// Stand-in for the maker's VK API SDK: repeats the next step while it fails with a network error
// or an internal server error (code 10), at most retriesCount more times.
package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import java.io.IOException

class ErrorRetryChainCall<T>(
    apiManager: VKApiManager,
    val retriesCount: Int,
    private val nextChainCall: ChainCall<T>,
) : ChainCall<T>(apiManager) {

    override fun call(args: ChainArgs): T {
        var attempt = 0
        while (true) {
            try {
                return nextChainCall.call(args)
            } catch (e: Exception) {
                val retryable = e is IOException ||
                    (e is VKApiExecutionException && e.code == VKApiExecutionException.ERROR_INTERNAL_SERVER)
                if (!retryable || attempt >= retriesCount) throw e
                attempt++
                args.attempt = attempt
                logDebug("retry $attempt of $retriesCount after ${e.message}", e)
            }
        }
    }
}
