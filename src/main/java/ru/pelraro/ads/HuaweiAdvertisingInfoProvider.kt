/*
 * Reads the advertising ID from Huawei Mobile Services and hands it to the base class cache. When
 * the client returns no info or throws IOException, it logs the failure and returns null without
 * storing anything. The previous cached ID and tracking flag are then left as they were, so a
 * later call can try again.
 */
package ru.pelraro.ads

import android.content.Context

import com.huawei.hms.ads.identifier.AdvertisingIdClient

import java.io.IOException

import ru.pelraro.util.log.Log
import ru.pelraro.utils.HuaweiServicesUtil

class HuaweiAdvertisingInfoProvider(applicationContext: Context) :
    BaseAdvertisingInfoProvider(applicationContext) {

    private val context: Context = applicationContext

    private companion object {
        private val log = Log.getLog("HuaweiAdvertisingInfoProvider")
    }

    override fun fetchAdvertisingId(): String? =
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            if (info != null) {
                val id = info.id
                // Tracking counts as enabled when limit ad tracking is off.
                val trackingEnabled: Boolean = !info.isLimitAdTrackingEnabled
                log.d("advertisingId = $id")
                log.d("advertisingTrackingEnabled = $trackingEnabled")
                storeAdvertisingId(id, trackingEnabled)
                id
            } else {
                log.i("oaid is null")
                null
            }
        } catch (ignore: IOException) {
                log.e("getAdvertisingIdInfo IOException")
                null
        }

    /**
     * Base getAdvertisingId returns null without fetching when this is false.
     */
    override fun isServiceAvailable() = HuaweiServicesUtil.isHuaweiServicesAvailable(context)
}
