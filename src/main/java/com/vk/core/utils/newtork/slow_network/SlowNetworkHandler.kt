package com.vk.core.utils.newtork.slow_network

/**
 * The SlowNetworkHandler interface defines a contract for handling slow network.
 */
interface SlowNetworkHandler {

    /**
     * The strategy to use when considering if the slow network case should be handled.
     */
    val slowNetworkHandlerStrategy: SlowNetworkHandlerStrategy

    /**
     * The timeout in seconds to wait before triggering the [onSlowNetwork] callback.
     */
    val slowNetworkTimeoutSeconds: Long

    /**
     * Callback invoked when the network is slow.
     */
    val onSlowNetwork: () -> Unit

    /**
     * Named companion, so the constant is reachable as
     * SlowNetworkHandler.SLOW_NETWORK_TIMEOUT_SECONDS or
     * SlowNetworkHandlerDefaults.SLOW_NETWORK_TIMEOUT_SECONDS.
     */
    companion object SlowNetworkHandlerDefaults {
        const val SLOW_NETWORK_TIMEOUT_SECONDS = 10L
    }
}
