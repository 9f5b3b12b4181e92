/*
 * Network helpers: an integer speed from a byte count and duration, and a transport label from
 * NetworkCapabilities.
 */
@file:JvmName("NetworkUtilsKt")

package ru.pelraro.appmetricstracker.api.network

import android.net.NetworkCapabilities

fun calculateSpeed(byteCount: Long, duration: Long): Int {
    // Integer division truncates, so 1500 bytes over 1000 units gives 1; a duration of 0 throws
    // ArithmeticException.
    return (byteCount / duration).toInt()
}

fun getNetworkType(networkCapabilities: NetworkCapabilities?): String {
    // Transports are checked in order, so capabilities reporting both cellular and Wi-Fi are
    // labelled "cellular".
    return when {
        // Null capabilities are reported as "unknown", distinct from capabilities with none of the
        // three transports, which give "not connected".
        networkCapabilities == null -> {
            "unknown"
        }

        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
            "cellular"
        }

        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
            "wifi"
        }

        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
            "ethernet"
        }

        else -> {
            "not connected"
        }
    }
}
