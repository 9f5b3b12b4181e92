package ru.pelraro.util.push.provider.impl

import android.content.Context
import ru.pelraro.util.push.provider.AdvertisingIdProvider

class AdvertisingIdProviderImpl(private val context: Context) : AdvertisingIdProvider {
    /**
     * Passes the stored context to the network-layer lookup; the result may be null.
     */
    override fun getAdvertisingId(): String? = ru.pelraro.network.AdvertisingIdProvider.getAdvertisingId(context)
}
