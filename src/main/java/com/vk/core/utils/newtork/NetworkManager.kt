/*
 * Keeps a replayed stream of network status, fed by a default-network callback that init registers
 * once. isConnected answers by reading the active network's capabilities directly. Until init
 * succeeds, observeStatus emits nothing and isConnected returns true.
 */
package com.vk.core.utils.newtork

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Follows the default network through ConnectivityManager once [init] ran; before that the
 * device counts as connected.
 */
object NetworkManager {

    private val status = BehaviorSubject.create<NetworkStatus>()

    @Volatile
    private var connectivityManager: ConnectivityManager? = null

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun init(context: Context) {
        // Later calls keep the first manager and callback.
        if (connectivityManager != null) {
            return
        }
        // If the service is missing, init returns and the manager stays unset.
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        connectivityManager = manager
        // Seeds the subject before the callback exists, so subscribers get a value even if
        // registration fails.
        status.onNext(if (readConnected(manager)) NetworkStatus.Available else NetworkStatus.Lost)
        try {
            manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    status.onNext(NetworkStatus.Available)
                }

                override fun onLost(network: Network) {
                    // Read again because another network may still reach the internet.
                    status.onNext(if (readConnected(manager)) NetworkStatus.Available else NetworkStatus.Lost)
                }
            })
        } catch (e: SecurityException) {
            // without ACCESS_NETWORK_STATE only the first reading is known
        }
    }

    @JvmStatic
    fun isConnected(): Boolean {
        val manager = connectivityManager ?: return true
        return readConnected(manager)
    }

    /** The current status first, then every change. */
    @JvmStatic
    fun observeStatus(): Observable<NetworkStatus> = status.hide()

    /**
     * Same stream with Lost dropped.
     */
    @JvmStatic
    fun observeAvailableStatus(): Observable<NetworkStatus.Available> =
        status.filter { it is NetworkStatus.Available }.map { it as NetworkStatus.Available }

    @SuppressLint("MissingPermission")
    private fun readConnected(manager: ConnectivityManager): Boolean = try {
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    } catch (e: SecurityException) {
        // Without permission to read capabilities, the device counts as connected.
        true
    }
}
