/*
 * Turns connectivity broadcasts and changes to one preferences key into a NetworkState, which it
 * passes to the subclass's abstract onNetworkStateChanged. onReceive asks ConnectivityManager for
 * the active network and classifies it through getNetworkState. onSharedPreferenceChanged reads
 * the "test_network_state" string and forwards the matching enum value directly, without looking
 * at connectivity. Registering for broadcasts and for preference changes is not done in this
 * class.
 */
package ru.pelraro.util.network_state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkStateReceiver extends BroadcastReceiver
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public NetworkStateReceiver(Context context) {
    }

    protected static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * The override is consulted first. Otherwise a connected active network maps to WIFI when its
     * type is TYPE_WIFI and to MOBILE for every other type, and a null or disconnected network
     * gives NONE.
     */
    public static NetworkState getNetworkState(Context context, NetworkInfo activeNetworkInfo) {
        NetworkState networkState = getOverrideNetworkState(context);
        if (networkState != null) {
            return networkState;
        }
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.MOBILE;
        }
        return NetworkState.NONE;
    }

    private static NetworkState getOverrideNetworkState(Context context) {
        return null;
    }

    /**
     * Returns null for the "disabled" default, whether the key is missing or explicitly set to it.
     * Any other value must match an enum constant name exactly, such as "WIFI", or valueOf throws
     * IllegalArgumentException.
     */
    private static NetworkState readTestNetworkState(SharedPreferences preferences) {
        String networkState = preferences.getString("test_network_state", "disabled");
        if (!"disabled".equals(networkState)) {
            return NetworkState.valueOf(networkState);
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onNetworkStateChanged(getNetworkState(context, getActiveNetworkInfo(context)));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only this key matters. This path skips getNetworkState, so the stored value is delivered
        // as is and a null result delivers nothing.
        if ("test_network_state".equals(key)) {
            NetworkState networkState = readTestNetworkState(sharedPreferences);
            if (networkState != null) {
                onNetworkStateChanged(networkState);
            }
        }
    }

    protected abstract void onNetworkStateChanged(NetworkState networkState);

    public enum NetworkState {
        WIFI,
        MOBILE,
        NONE
    }
}
