/*
 * Answers connectivity questions through system services: whether the active network uses Wi-Fi,
 * cellular, ethernet or VPN transport, and whether Wi-Fi is switched on. A failed connectivity
 * check counts as connected, while a failed Wi-Fi check counts as disabled.
 */
package ru.pelraro.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager

import ru.pelraro.util.log.Log

object NetworkUtils {

    private val log: Log = Log.getLog("NetworkUtils")

    private fun hasConnectedTransport(manager: ConnectivityManager): Boolean {
        return hasActiveTransport(
            manager,
            NetworkCapabilities.TRANSPORT_WIFI,
            NetworkCapabilities.TRANSPORT_CELLULAR,
            NetworkCapabilities.TRANSPORT_ETHERNET,
            NetworkCapabilities.TRANSPORT_VPN
        )
    }

    private fun hasActiveTransport(manager: ConnectivityManager, vararg transports: Int): Boolean {
        return try {
            // With no active network, activeNetwork is null and no capabilities come back, so the
            // result is false.
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            capabilities != null && transports.any { capabilities.hasTransport(it) }
        } catch (e: RuntimeException) {
            log.e("Failed to check active network", e)
            // Treat the network as available when the check fails.
            true
        }
    }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // If the ConnectivityManager service is missing, the device counts as not connected.
        return manager != null && hasConnectedTransport(manager)
    }

    @JvmStatic
    fun isWifiEnabled(context: Context): Boolean {
        val wifiManager = context.getSystemService(WifiManager::class.java)
        return try {
            // A missing WifiManager also yields false.
            wifiManager?.isWifiEnabled ?: false
        } catch (e: RuntimeException) {
            log.e("Failed to check is Wi-Fi enabled", e)
            false
        }
    }
}
