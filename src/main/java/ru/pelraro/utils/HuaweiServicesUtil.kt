/*
 * Reports Huawei Mobile Services as available only when the HMS availability check returns
 * ConnectionResult.SUCCESS. Any other result counts as unavailable.
 */
package ru.pelraro.utils

import android.content.Context

import com.huawei.hms.api.ConnectionResult
import com.huawei.hms.api.HuaweiApiAvailability

object HuaweiServicesUtil {

    @JvmStatic
    fun isHuaweiServicesAvailable(context: Context): Boolean {
        return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == ConnectionResult.SUCCESS
    }

}
