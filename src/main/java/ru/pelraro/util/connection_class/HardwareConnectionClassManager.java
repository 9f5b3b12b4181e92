/*
 * Derives a connection quality from the type and subtype of the active network instead of
 * measuring traffic. Starting evaluates the current network once and then registers a receiver for
 * connectivity broadcasts. Each broadcast maps its NetworkInfo through qualityFromNetworkInfo into
 * setCurrentQuality. Stopping only unregisters the receiver.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.utils.safeutils.ContextUtil;

public class HardwareConnectionClassManager extends MailRuConnectionClassManager {
    private final NetworkStateChangeReceiver networkReceiver = new NetworkStateChangeReceiver(new NetworkStateChangeListener() {
        @Override
        public void onNetworkStateChanged(final NetworkInfo info) {
            ConnectionQuality quality = ConnectionQuality.UNKNOWN;
            // A broadcast without network info reports UNKNOWN. By contrast,
            // updateFromActiveNetwork keeps the previous value when there is no active network.
            if (info != null) {
                quality = qualityFromNetworkInfo(info);
            }
            setCurrentQuality(quality);
        }
    });

    public HardwareConnectionClassManager(final Context context, final NetworkInfoProvider networkInfoProvider) {
        super(context, networkInfoProvider);
    }

    @Override
    public void startConnectionListening() {
        // The network is evaluated before the receiver is registered, so a value exists without
        // waiting for the first broadcast.
        updateFromActiveNetwork();
        registerNetworkReceiver();
    }

    @Override
    public void stopConnectionListening() {
        unregisterNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ContextUtil.from(getContext()).registerSystemActionReceiver(networkReceiver, intentFilter).perform();
    }

    private void unregisterNetworkReceiver() {
        ContextUtil.from(getContext()).unregisterReceiver(networkReceiver).perform();
    }

    private void updateFromActiveNetwork() {
        NetworkInfo networkInfo = getNetworkInfo();
        if (networkInfo != null) {
            setCurrentQuality(qualityFromNetworkInfo(networkInfo));
        }
    }

    private ConnectionQuality qualityFromNetworkInfo(NetworkInfo networkInfo) {
        // Качество мобильной сети оцениваем по её подтипу
        ConnectionQuality quality = ConnectionQuality.UNKNOWN;
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    quality = ConnectionQuality.EXCELLENT;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    quality = ConnectionQuality.GOOD;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    quality = ConnectionQuality.MODERATE;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    quality = ConnectionQuality.POOR;
                    break;
            }
        }

        // This is the fallback. A connected or connecting network that matched nothing above, such
        // as Wi-Fi or an unlisted mobile subtype, becomes MODERATE. Only a disconnected, unmatched
        // network stays UNKNOWN.
        if (quality == ConnectionQuality.UNKNOWN && networkInfo.isConnectedOrConnecting()) {
            quality = ConnectionQuality.MODERATE;
        }
        return quality;
    }
}
