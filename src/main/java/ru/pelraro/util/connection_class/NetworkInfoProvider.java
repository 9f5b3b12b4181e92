package ru.pelraro.util.connection_class;

import android.net.NetworkInfo;

/**
 * Gives the network the connection class managers measure; null when there is none.
 */
public interface NetworkInfoProvider {
    NetworkInfo get();
}
