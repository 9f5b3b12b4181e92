/*
 * Base host info provider whose advertisingId property asks AdvertisingIdProvider for the
 * identifier on every read, passing the stored context, so subclasses never get a cached value.
 */
package ru.pelraro.network.hostprovider

import android.content.Context
import ru.pelraro.network.AdvertisingIdProvider
import ru.pelraro.util.log.Log

open class PreferenceHostInfoProvider : HostInfoProvider {
    private var context: Context? = null

    protected val advertisingId: String
        get() = AdvertisingIdProvider.getAdvertisingId(context)

    private companion object {
        private val log = Log.getLog(PreferenceHostInfoProvider::class.java.simpleName)
    }
}
