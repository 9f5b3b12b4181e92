package ru.pelraro.util.push.provider

/** The advertising id a pusher registration sends, if any. */
interface AdvertisingIdProvider {
    fun getAdvertisingId(): String?
}
