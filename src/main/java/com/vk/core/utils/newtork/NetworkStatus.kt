package com.vk.core.utils.newtork

/**
 * Whether the device has a network that can reach the internet.
 */
sealed class NetworkStatus {
    object Available : NetworkStatus() {
        override fun toString() = "Available"
    }

    object Lost : NetworkStatus() {
        override fun toString() = "Lost"
    }
}
