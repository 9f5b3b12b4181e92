// Stand-in for the maker's VK API SDK: runs the next step while no other call waits on a
// validation (captcha, confirmation). The stand-in manager has no validation screens, so a
// validation error of the API is handed on to the caller.
package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager

class ValidationHandlerChainCall<T>(
    apiManager: VKApiManager,
    val retriesCount: Int,
    private val nextChainCall: ChainCall<T>,
    private val validationLock: Any,
) : ChainCall<T>(apiManager) {

    override fun call(args: ChainArgs): T {
        synchronized(validationLock) {
            // waits until a running validation of another call has ended
        }
        return nextChainCall.call(args)
    }
}
