/*
 * Pushes network availability changes into a NetworkStatusProvider's flag. The provider must be
 * assigned before the first callback, because reading an unset lateinit property throws.
 */
package ru.pelraro.search.common.network

import android.net.ConnectivityManager
import android.net.Network
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.common.network.NetworkStatusProvider.Companion.TAG

class ProviderNetworkCallback : ConnectivityManager.NetworkCallback() {

    internal lateinit var provider: NetworkStatusProvider

    override fun onAvailable(network: Network) {
        Log.i(TAG, "onAvailable")
        provider.isConnected = true
    }

    override fun onLost(network: Network) {
        Log.i(TAG, "onLost")
        provider.isConnected = false
    }
}
