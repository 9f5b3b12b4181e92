/*
 * Supplies the active network from the system ConnectivityManager. It returns null when the
 * service is unavailable, when no network is active, or when the active network is neither
 * connected nor connecting, so callers can treat null as offline.
 */
package ru.pelraro.util.connection_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DefaultNetworkInfoProvider implements NetworkInfoProvider {
    private final Context context;

    public DefaultNetworkInfoProvider(final Context context) {
        this.context = context;
    }

    @Override
    public NetworkInfo get() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Отдаём только подключённую или подключающуюся сеть
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return networkInfo;
            }
        }


        return null;
    }
}
