/*
 * Builds PendingIntent flag sets, always including FLAG_UPDATE_CURRENT. For example,
 * mutabilityFlag(true) on API 30 yields only FLAG_UPDATE_CURRENT, while mutabilityFlag() yields
 * FLAG_IMMUTABLE or FLAG_UPDATE_CURRENT on any API level.
 */
package ru.pelraro.android_utils

import android.app.PendingIntent
import android.os.Build

class PendingIntentUtils {

    companion object {

        // FLAG_MUTABLE is only available since API 31; older versions are mutable by default.
        @JvmStatic
        fun mutabilityFlag(isMutable: Boolean = false): Int =
            when {
                (isMutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ->
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                !isMutable -> PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else -> PendingIntent.FLAG_UPDATE_CURRENT
            }

        /**
         * ORs FLAG_IMMUTABLE into a caller-built flag set without touching its other bits.
         */
        @JvmStatic
        fun addImmutableFlag(flag: Int) = flag or PendingIntent.FLAG_IMMUTABLE
    }
}
