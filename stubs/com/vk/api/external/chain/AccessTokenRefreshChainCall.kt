// Stand-in for the maker's external API client: when a call fails because the user token ran out
// (authorization code 5) and the manager holds further credentials, it goes on with the next valid one.
package com.vk.api.external.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.chain.ChainArgs
import com.vk.api.sdk.chain.ChainCall
import com.vk.api.sdk.exceptions.VKApiExecutionException

class AccessTokenRefreshChainCall<T>(
    apiManager: VKApiManager,
    private val nextChainCall: ChainCall<T>,
    private val retriesCount: Int,
) : ChainCall<T>(apiManager) {

    override fun call(args: ChainArgs): T {
        var attempt = 0
        while (true) {
            try {
                return nextChainCall.call(args)
            } catch (e: VKApiExecutionException) {
                if (e.code != VKApiExecutionException.ERROR_AUTHORIZATION_FAILED || attempt >= retriesCount) throw e
                val remaining = manager.credentials.drop(1).filter { it.isValid }
                if (remaining.isEmpty()) throw e
                manager.setCredentials(remaining)
                attempt++
            }
        }
    }
}
