/*
 * Reads the advertising ID through Play Services and hands it to the base class cache.
 * fetchAdvertisingId queries AdvertisingIdClient and inverts the limit-ad-tracking flag into a
 * tracking-enabled flag. If any of the three caught exceptions occurs, it falls back to a default
 * ID with tracking off. Every path ends in logAndStoreAdvertisingId, so a completed fetch always
 * updates both the cached ID and the flag, and never returns null.
 */
package ru.pelraro.ads

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.io.IOException

import ru.pelraro.util.log.Log
import ru.pelraro.utils.GooglePlayServicesUtil

class GoogleAdvertisingInfoProvider(applicationContext: Context) :
    BaseAdvertisingInfoProvider(applicationContext) {

    private val context: Context = applicationContext

    private companion object {
        private val log = Log.getLog("GoogleAdvertisingInfoProvider")
    }

    /**
     * Формирует дефолтное значение ADID.
     * Безопасно залогирует и сохранит полученное значение.
     * @return Возвращает ADID или дефолтное значение, если получить не вышло
     */
    private fun logAndStoreAdvertisingId(
        advertisingId: String = "00000000-0000-0000-0000-000000000000",
        advertisingTrackingEnabled: Boolean = false
    ): String {
        // Both values are logged on every path, including the fallback ones.
        log.d("advertisingId = $advertisingId")
        log.d("advertisingTrackingEnabled = $advertisingTrackingEnabled")
        // The fallback is stored too, so after a failure getAdvertisingId serves the default ID
        // from cache while in foreground instead of retrying.
        storeAdvertisingId(advertisingId, advertisingTrackingEnabled)
        return advertisingId
    }

    override fun fetchAdvertisingId(): String? =
        try {
            // This call blocks on Play Services, so the base getAdvertisingId should not be called
            // on the main thread.
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // A null id is replaced by the default ID, but the tracking flag from info is still
            // kept.
            logAndStoreAdvertisingId(
                info.id ?: "00000000-0000-0000-0000-000000000000",
                !info.isLimitAdTrackingEnabled
            )
        } catch (e: IOException) {
            log.w("IOException", e)
            logAndStoreAdvertisingId()
        } catch (e: GooglePlayServicesNotAvailableException) {
            log.w("GooglePlayServicesNotAvailableException", e)
            logAndStoreAdvertisingId()
        } catch (e: GooglePlayServicesRepairableException) {
            log.w("GooglePlayServicesRepairableException", e)
            logAndStoreAdvertisingId()
        }

    /**
     * Base getAdvertisingId calls fetchAdvertisingId only after this returns true.
     */
    override fun isServiceAvailable() = GooglePlayServicesUtil.isPlayServicesAvailable(context)
}
