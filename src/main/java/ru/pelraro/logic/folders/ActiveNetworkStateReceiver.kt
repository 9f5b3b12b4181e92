package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.util.network_state.NetworkStateListener
import ru.pelraro.util.network_state.NetworkStateReceiver

internal class ActiveNetworkStateReceiver(context: Context?) : NetworkStateReceiver(context) {

    /**
     * Seeded from the active network at construction, so a sticky listener added before any change
     * still gets a state.
     */
    private var networkState =
        getNetworkState2(context, getActiveNetworkInfo2(context))

    private val listeners = mutableListOf<NetworkStateListener>()


    override fun onNetworkStateChanged(s: NetworkState) {
        // Stored before notifying, so listeners added later with notifySticky see this state.
        this.networkState = s
        listeners.forEach { it.onNetworkStateChanged(s) }
    }

    // With notifySticky the listener immediately receives the last known state.
    fun addListener(listener: NetworkStateListener, notifySticky: Boolean) {
        listeners.add(listener)
        if (notifySticky) {
            listener.onNetworkStateChanged(networkState)
        }
    }
}
