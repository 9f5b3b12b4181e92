/*
 * Reports whether Huawei Mobile Services can be used by asking HuaweiApiAvailability for a status
 * code, logging that code in readable form and treating only SUCCESS as available.
 */
package ru.pelraro.libverify.platform.huawei.util

import android.content.Context

import com.huawei.hms.api.ConnectionResult
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.common.api.CommonStatusCodes

import ru.pelraro.libverify.platform.core.ILog
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService

object HuaweiAvailability {
    fun isHuaweiMobileServicesAvailable(context: Context): Boolean {
        val log: ILog = HuaweiCoreService.LogProvider.getLog()
        return try {
            val apiInstance = HuaweiApiAvailability.getInstance()
            val availabilityCode = apiInstance.isHuaweiMobileServicesAvailable(context)
            log.d(
                "HuaweiUtils",
                "play services api availability: " + CommonStatusCodes.getStatusCodeString(
                    availabilityCode
                )
            )
            // Only SUCCESS counts as available. Any other code, or a thrown error, gives false.
            availabilityCode == ConnectionResult.SUCCESS
        } catch (th: Throwable) {
            // Catching Throwable also covers errors, so any failure during the query reports
            // unavailable instead of propagating.
            false
        }
    }
}
