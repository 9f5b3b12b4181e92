// Stand-in for the maker's VK API SDK: one step of an API call; steps wrap the next one.
package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.utils.log.Logger

/** State handed through the steps of one call. */
class ChainArgs {
    @Volatile
    var attempt: Int = 0
}

abstract class ChainCall<out T>(val manager: VKApiManager) {
    abstract fun call(args: ChainArgs): T

    protected fun logDebug(msg: String, t: Throwable? = null) {
        manager.config.activeLogger.log(Logger.LogLevel.DEBUG, msg, t)
    }
}
