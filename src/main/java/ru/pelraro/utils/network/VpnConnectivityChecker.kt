/*
 * Checks whether the currently active network carries VPN transport, answering false whenever the
 * connectivity service, an active network or its capabilities cannot be obtained.
 */
package ru.pelraro.utils.network

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import javax.inject.Inject

/**
 * Tells whether the active network goes through a VPN.
 */
class VpnConnectivityChecker @Inject constructor(@ApplicationContext private val context: Context) {

    fun isVpnConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /**
     * Gives the same answer as isVpnConnected under a second name.
     */
    fun isVpn(): Boolean = isVpnConnected()
}
