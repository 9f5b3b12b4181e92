/*
 * Keeps the latest network state and passes each change on to registered listeners, so a listener
 * added late can still get the current state on request.
 */
package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.util.network_state.NetworkStateListener
import ru.pelraro.util.network_state.NetworkStateReceiver

internal class ActiveNetworkStateReceiver(context: Context?) : NetworkStateReceiver(context) {

    /**
     * Seeded from the active network at construction, so a sticky listener added before any change
     * still receives a real state.
     */
    private var networkState =
        getNetworkState(context, getActiveNetworkInfo(context))

    private val listeners = mutableListOf<NetworkStateListener>()


    /**
     * Listeners are called in registration order, and this class never removes one.
     */
    override fun onNetworkStateChanged(networkState: NetworkState) {
        this.networkState = networkState
        listeners.forEach { it.onNetworkStateChanged(networkState) }
    }

    // With notifySticky the listener immediately receives the last known state.
    fun addListener(listener: NetworkStateListener, notifySticky: Boolean) {
        listeners.add(listener)
        if (notifySticky) {
            listener.onNetworkStateChanged(networkState)
        }
    }
}
