/*
 * Measures how much this app's combined mobile and Wi-Fi traffic has grown since the previous
 * call. Each of four summary queries sums either received or sent bytes over the buckets whose uid
 * matches the app. The query window runs from epoch 0 to the moment the helper was constructed.
 * getRxDelta and getTxDelta add the mobile and Wi-Fi totals, compare them with the baseline stored
 * in the "network_stats" preferences, log the change in binary units and store the new total as
 * the next baseline. The first call in each direction returns 0, because a missing baseline is
 * seeded with the current total.
 */
package ru.pelraro.util

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.text.CharacterIterator
import java.text.StringCharacterIterator
import kotlin.math.abs
import kotlin.math.sign
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.logic.content.Permission
import ru.pelraro.util.log.Log

class NetworkStatsHelper(private val context: Context) {
    private val uid = context.applicationInfo.uid
    private val prefsName = "network_stats"
    private val rxKey = "app_rx"
    private val txKey = "app_tx"
    /**
     * Null when the service is unavailable; each query then yields null and every total stays 0.
     */
    private val networkStatsManager: NetworkStatsManager? = context.getSystemService(NetworkStatsManager::class.java)
    private val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    private val startTime = 0L
    /**
     * Captured once, so every call on the same instance queries the same window; only a new
     * instance covers later traffic.
     */
    private val endTime = System.currentTimeMillis()

    private fun mobileRxBytes(): Long {
        var mobileRxBytes = 0L
        // The mobile summary is filtered by the subscriber id below, which may be null.
        val networkStats = networkStatsManager?.querySummary(
            ConnectivityManager.TYPE_MOBILE,
            subscriberId,
            startTime,
            endTime
        )
        // A single bucket object is reused, and getNextBucket overwrites it on each step.
        val bucket = NetworkStats.Bucket()

        while (networkStats?.hasNextBucket() == true) {
            networkStats.getNextBucket(bucket)

            // Buckets belonging to other uids are skipped, so only this app's traffic is counted.
            if (bucket.uid != uid) {
                continue
            }
            mobileRxBytes += bucket.rxBytes
        }
        // Releases the stats result after iteration; when the query returned null there is nothing
        // to close.
        networkStats?.close()
        return mobileRxBytes
    }

    private fun mobileTxBytes(): Long {
        var mobileTxBytes = 0L
        val networkStats = networkStatsManager?.querySummary(
            ConnectivityManager.TYPE_MOBILE,
            subscriberId,
            startTime,
            endTime
        )
        val bucket = NetworkStats.Bucket()

        while (networkStats?.hasNextBucket() == true) {
            networkStats.getNextBucket(bucket)

            if (bucket.uid != uid) {
                continue
            }
            mobileTxBytes += bucket.txBytes
        }
        networkStats?.close()
        return mobileTxBytes
    }

    /**
     * Read from TelephonyManager only when the phone-state permission is granted and the API level
     * is below 29; otherwise null is used.
     */
    private val subscriberId: String?
        get() = if (Permission.READ_PHONE_STATE.isGranted(context) && !SdkUtils.isAtLeastApi29()) {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.subscriberId
        } else {
            null
        }

    /**
     * Values below 1024 in magnitude print as raw bytes; larger ones are scaled by 1024 per unit
     * and printed with one decimal. For example, 1536 prints as "1.5 KiB" and 500 prints as "500
     * B".
     */
    private fun formatBytes(bytes: Long): String {
        // Long.MIN_VALUE has no positive counterpart, so it is clamped to Long.MAX_VALUE before
        // the magnitude checks.
        val absBytes = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else abs(bytes)
        if (absBytes < 1024) {
            return "$bytes B"
        }
        var value = absBytes
        val ci: CharacterIterator = StringCharacterIterator("KMGTPE")
        var i = 40
        // Each pass divides by 1024 and moves to the next unit letter, starting from K; the loop
        // runs at most five times, so the largest unit reached is E.
        while (i >= 0 && absBytes > 0xfffccccccccccccL shr i) {
            value = value shr 10
            ci.next()
            i -= 10
        }
        // Restores the sign removed by abs, so negative deltas print as negative sizes.
        value *= bytes.sign
        return String.format("%.1f %ciB", value / 1024.0, ci.current())
    }

    private fun wifiRxBytes(): Long {
        var wifiRxBytes = 0L
        val networkStats = networkStatsManager?.querySummary(
            ConnectivityManager.TYPE_WIFI, "",
            startTime,
            endTime
        )
        val bucket = NetworkStats.Bucket()

        while (networkStats?.hasNextBucket() == true) {
            networkStats.getNextBucket(bucket)

            if (bucket.uid != uid) {
                continue
            }
            wifiRxBytes += bucket.rxBytes
        }
        networkStats?.close()
        return wifiRxBytes
    }

    private fun wifiTxBytes(): Long {
        var wifiTxBytes = 0L
        val networkStats = networkStatsManager?.querySummary(
            ConnectivityManager.TYPE_WIFI, "",
            startTime,
            endTime
        )
        val bucket = NetworkStats.Bucket()

        while (networkStats?.hasNextBucket() == true) {
            networkStats.getNextBucket(bucket)

            if (bucket.uid != uid) {
                continue
            }
            wifiTxBytes += bucket.txBytes
        }
        networkStats?.close()
        return wifiTxBytes
    }

    fun getRxDelta(): Long {
        val newRxBytes = mobileRxBytes() + wifiRxBytes()
        // Seeding a missing baseline with the current total makes the first delta 0.
        if (!prefs.contains(rxKey)) {
            prefs.edit().putLong(rxKey, newRxBytes).apply()
        }
        val oldRxBytes = prefs.getLong(rxKey, 0L)
        // Negative when the platform total falls below the stored baseline; for example, baseline
        // 5000 and new total 3000 give -2000.
        val rxDelta = newRxBytes - oldRxBytes
        log.d(
            String.format(
                "RX Bytes values are: oldRxBytesValue=%s, newRxBytesValue=%s, delta=%s",
                formatBytes(oldRxBytes),
                formatBytes(newRxBytes),
                formatBytes(rxDelta)
            )
        )
        // Stores the new total so that the next call measures from this point.
        prefs.edit().putLong(rxKey, newRxBytes).apply()
        return rxDelta
    }

    /**
     * Same steps as getRxDelta, applied to sent bytes and the tx baseline.
     */
    fun getTxDelta(): Long {
        val newTxBytes = mobileTxBytes() + wifiTxBytes()
        if (!prefs.contains(txKey)) {
            prefs.edit().putLong(txKey, newTxBytes).apply()
        }
        val oldTxBytes = prefs.getLong(txKey, 0L)
        val txDelta = newTxBytes - oldTxBytes
        log.d(
            String.format(
                "TX Bytes values are: oldTxBytesValue=%s, newTxBytesValue=%s, delta=%s",
                formatBytes(oldTxBytes),
                formatBytes(newTxBytes),
                formatBytes(txDelta)
            ) + "\","
        )
        prefs.edit().putLong(txKey, newTxBytes).apply()
        return txDelta
    }

    companion object {
        private val log = Log.getLog("NetworkStatsHelper")
    }
}
