package com.vk.core.utils.newtork.slow_network

import com.vk.core.utils.newtork.NetworkManager

/**
 * The SlowNetworkHandlerStrategy interface defines the strategy for handling the slow network case.
 */
interface SlowNetworkHandlerStrategy {

    /**
     * Returns [true] if the slow network can be handled.
     */
    fun canBeHandled(): Boolean

    /**
     * The strategy to handle the slow network case forever.
     */
    object Forever : SlowNetworkHandlerStrategy {

        /**
         * Handles every time, but only while connected, so being offline is not reported as slow.
         */
        override fun canBeHandled(): Boolean {
            return NetworkManager.isConnected()
        }
    }

    /**
     * The strategy to handle the slow network case only once for the whole process.
     */
    object OneShotGlobal : SlowNetworkHandlerStrategy {

        /**
         * Shared by the whole process; once false it never becomes true again.
         */
        private var isPending = true

        override fun canBeHandled(): Boolean {
            // A disconnected check leaves the flag set, so a later connected call can still pass.
            val canBeHandled = isPending && NetworkManager.isConnected()
            if (canBeHandled) {
                isPending = false
            }
            return canBeHandled
        }
    }
}
