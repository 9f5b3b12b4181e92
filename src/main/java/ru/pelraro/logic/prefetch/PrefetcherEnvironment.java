/*
 * Read-only view of the conditions that gate prefetching: battery level, network type, attachment
 * prefetch setting and measured connection quality.
 */
package ru.pelraro.logic.prefetch;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.network_state.NetworkStateReceiver;

public interface PrefetcherEnvironment {
    BatteryStateReceiver.BatteryState getBatteryState();
    NetworkStateReceiver.NetworkState getNetworkState();
    BaseSettingsActivity.PrefetchAttach getAttachPrefetchState();
    ConnectionQuality getConnectionQuality();
}
