package ru.pelraro.authorizesdk.util.network.networkchecker

/**
 * Whether the device is online, asked before a sign-in screen starts a request.
 */
interface NetworkChecker {
    fun isNetworkAvailable(): Boolean
}
