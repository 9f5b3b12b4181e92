/*
 * Builds NetworkInfo objects with Robolectric's shadow and asks
 * NetworkStateReceiver.getNetworkState to classify each one. The cases are connected Wi-Fi,
 * connected mobile, disconnected Wi-Fi and no network info at all.
 */
package ru.pelraro.util.network_state

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import ru.pelraro.util.network_state.NetworkStateReceiver.NetworkState

/**
 * Background sync and prefetch: the prefetcher loads more on Wi-Fi than on a mobile
 * connection and nothing offline; the connection the device reports decides which state it is in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkStateReceiverTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The last two arguments are availability and connectedness. Availability is always true here,
     * and connectedness follows the detailed state, so the two never disagree.
     */
    private fun network(type: Int, state: NetworkInfo.DetailedState) =
        ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED)

    @Test
    fun reportedConnectionGivesThePrefetchNetworkState() {
        assertEquals(NetworkState.WIFI, NetworkStateReceiver.getNetworkState(context, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED)))
        assertEquals(NetworkState.MOBILE, NetworkStateReceiver.getNetworkState(context, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.CONNECTED)))
        // A Wi-Fi network that is not connected gives NONE, so the type alone does not decide the
        // state.
        assertEquals(NetworkState.NONE, NetworkStateReceiver.getNetworkState(context, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED)))
        // A null NetworkInfo is accepted and gives NONE.
        assertEquals(NetworkState.NONE, NetworkStateReceiver.getNetworkState(context, null))
    }
}
