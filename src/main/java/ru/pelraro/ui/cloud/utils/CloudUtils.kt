/*
 * Derives a storage fill level from a user's cloud byte counts, and checks whether the device's
 * network country is in a given list. Both helpers keep no state. The quota check works in
 * gibibytes and maps a rounded percentage, together with the free amount, to a CloudQuotaSize.
 */
package ru.pelraro.ui.cloud.utils

import android.content.Context
import android.telephony.TelephonyManager
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.logic.content.CloudQuotaSize
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.util.log.Log
import kotlin.math.roundToInt

object CloudUtils {
    private val LOG = Log.getLog("CloudUtils")

    @JvmStatic
    fun getQuotaSize(cloudInfo: UserMailCloudInfo):CloudQuotaSize {
        val GiB = 1024.0 * 1024 * 1024
        val total = cloudInfo.totalBytes / GiB
        // Mail usage and other usage are added, so the percentage covers both.
        val used =  (cloudInfo.usedMailBytes + cloudInfo.usedBytes) / GiB
        val free = total - used
        // With zero total, zero usage gives NaN, which counts as 0 percent. Any usage gives
        // infinity, which becomes OVERFULL.
        val percentToDouble = used / total
        val percentToInt = if (percentToDouble.isNaN()) 0 else (percentToDouble * 100).roundToInt()
        // Cases are tested top down. With 100 GiB total and 85 used, the percentage is 85 and 15
        // is free, which misses ALMOST_FULL (free is over 10) and lands on LOW_SPACE. With 8 total
        // and 7.5 used, the percentage is 94 and 0.5 is free, so ALMOST_FULL. Rounding means 99.6
        // percent already counts as FULL.
        return when {
            (percentToInt > 100) -> {
                CloudQuotaSize.OVERFULL
            }
            (percentToInt == 100) -> {
                CloudQuotaSize.FULL
            }
            ((percentToInt in 80..99) && (free <= 10)) -> {
                CloudQuotaSize.ALMOST_FULL
            }
            ((percentToInt in 50..79) && (free < 50)) or ((percentToInt in 80..99) && ((free > 10) && (free < 50)))  -> {
                CloudQuotaSize.LOW_SPACE
            }
            else -> {
                CloudQuotaSize.ENOUGH_SPACE
            }
        }
    }

    fun isRegionAllowed(context: Context?, regions: List<String?>):Boolean {
        if (context == null) return false
        val hasTelephony = SystemUtils.hasTelephony(context)
        if (!hasTelephony) return false
        val telephonyService =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Without a TelephonyManager, null is looked up, so the result is true only if regions
        // holds a null entry.
        return regions.contains(telephonyService?.getNetworkCountryIso())
    }
}
