/*
 * Reports whether Google Play services are usable by asking GoogleApiAvailability for a status
 * code, logging its name, and counting only ConnectionResult.SUCCESS as available.
 */
package ru.pelraro.libverify.platform.firebase.utils

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.CommonStatusCodes
import ru.pelraro.libverify.platform.firebase.FirebaseCoreService

object GooglePlayServicesUtils {
    @JvmStatic
    fun isPlayServicesAvailable(context: Context): Boolean =
        try {
            // Getting the log is inside the try, so any throwable there also yields false.
            val log = FirebaseCoreService.getLog()
            val errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            log.d("Utils", "play services api availability: ${CommonStatusCodes.getStatusCodeString(errorCode)}")
            errorCode == ConnectionResult.SUCCESS
        } catch (_: Throwable) {
            false
        }
}
