/*
 * Reports whether the device has a usable network link. It goes from the connectivity service to
 * the active network and then to that network's capabilities. If any of these steps yields
 * nothing, it logs and returns false. A link counts only when it runs over Wi-Fi, cellular,
 * Ethernet or Bluetooth, and any other transport gives false.
 */
package ru.pelraro.authorizesdk.util.network.networkchecker

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import ru.pelraro.util.log.Log

class NetworkCheckManager() {

    private val log = Log.getLog("NetworkCheckManager")

    fun hasNetworkConnection(context: Context): Boolean {
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false.also {
                    log.d("Network info: No network connection!")
                }

        // The active network is the system's default network, so a device with no default network
        // stops here.
        val network: Network = cm.activeNetwork
            ?: return false.also {
                log.d("Network info: No network connection!")
            }

        val capabilities: NetworkCapabilities =
            cm.getNetworkCapabilities(network)
                ?: return false.also {
                    log.d("Network info: No network connection!")
                }

        // Branch order only decides which transport is logged, and any one of the four gives true.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true.also {
                log.d("Network info: Device has TRANSPORT_WIFI")
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true.also {
                log.d("Network info: Device has TRANSPORT_CELLULAR")
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true.also {
                log.d("Network info: Device has TRANSPORT_ETHERNET")
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true.also {
                log.d("Network info: Device has TRANSPORT_BLUETOOTH")
            }
            else -> false.also {
                log.d("Network info: No network connection!")
            }
        }
    }

}
