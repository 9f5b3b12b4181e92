package ru.pelraro.util.push

/**
 * The push provider's client library as a transport uses it: whether it can run on this device,
 * and its token.
 */
interface PushKitWrapper : AvailabilityChecker {

    /** Fetches the provider's token; null when it cannot be had. Blocks. */
    fun getToken(): String?

    /** Drops the provider's token. Blocks. */
    fun deleteToken()
}
