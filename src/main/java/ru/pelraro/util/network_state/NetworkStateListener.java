/*
 * Callback contract for receiving a computed network state: Wi-Fi, mobile or none.
 */
package ru.pelraro.util.network_state;

public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkStateReceiver.NetworkState networkState);
}
