/*
 * Tracks whether the device is connected, starting as false until the first broadcast arrives. It
 * can also be set directly from within the module, as the network callback does.
 */
package ru.pelraro.search.common.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import ru.pelraro.search.common.log.Log

class NetworkStatusProvider(context: Context) : BroadcastReceiver() {

    var isConnected = false
        internal set

    private val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any active network counts as connected. A missing connectivity manager gives null here,
        // so the flag becomes false.
        isConnected = connectivityManager?.activeNetworkInfo != null
        Log.i(TAG, "onReceive isConnected: $isConnected")
    }

    companion object {
        internal const val TAG = "NetworkStatusProvider"
    }
}
