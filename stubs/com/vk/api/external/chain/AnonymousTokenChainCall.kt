// Stand-in for the maker's external API client: an anonymous call that the server rejects for its
// anonymous token (code 1114, or authorization code 5) gets a fresh token and is tried again.
package com.vk.api.external.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiExecutionException

class AnonymousTokenChainCall<T>(
    apiManager: VKApiManager,
    private val retriesCount: Int,
    private val nextChainCall: ChainCall<T>,
) : ChainCall<T>(apiManager) {

    override fun call(args: ChainArgs): T {
        var attempt = 0
        while (true) {
            try {
                return nextChainCall.call(args)
            } catch (e: VKApiExecutionException) {
                val tokenRejected = e.code == ERROR_ANONYMOUS_TOKEN_EXPIRED || e.code == VKApiExecutionException.ERROR_AUTHORIZATION_FAILED
                if (!tokenRejected || attempt >= retriesCount) throw e
                attempt++
                args.attempt = attempt
                logDebug("anonymous token rejected, retry $attempt", e)
            }
        }
    }

    private companion object {
        const val ERROR_ANONYMOUS_TOKEN_EXPIRED = 1114
    }
}
