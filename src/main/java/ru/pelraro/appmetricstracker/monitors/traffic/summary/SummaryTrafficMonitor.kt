/*
 * Measures how many bytes this app has sent and received since the monitor was created, using
 * NetworkStatsManager summaries for mobile and Wi-Fi. At construction, a coroutine in
 * tracker.scope reads the current totals as a baseline. It then registers startCalculation with
 * the tracker's app-state listener. Each call of startCalculation re-queries the totals and sends
 * the difference from the baseline as a SummaryTrafficMetric.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.summary

import android.Manifest
import android.app.usage.NetworkStats.Bucket
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import kotlinx.coroutines.launch
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.api.config.LoggingConfig
import ru.pelraro.appmetricstracker.internal.utils.hasPermission
import ru.pelraro.appmetricstracker.internal.utils.isAndroid10OrLater
import ru.pelraro.appmetricstracker.monitors.AppMonitor

@RequiresApi(Build.VERSION_CODES.M)
internal class SummaryTrafficMonitor(
    private val context: Context,
    private val loggingConfig: LoggingConfig,
    private val tracker: AppMetricsTracker,
    private val bucketFactory: BucketFactory = BucketFactory { createBucket() },
    private val canWork: () -> Boolean = { true }
) : AppMonitor {

    // Only buckets whose uid equals this value are summed, so traffic from other apps is excluded.
    private val appUid = context.applicationInfo.uid
    // If this is null, querySummaryBytes never queries and returns 0, so every total and reported
    // difference is 0.
    private val networkStatsManager: NetworkStatsManager? =
        context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager?

    // Baseline totals; reported traffic is measured relative to them.
    @Volatile
    private var initialTxBytes = 0L
    @Volatile
    private var initialRxBytes = 0L

    init {
        tracker.scope.launch {
            var txBytes = 0L
            var rxBytes = 0L
            // If either read throws, the error is logged, the baseline stays 0 and no callbacks
            // are registered, so this monitor never reports.
            try {
                txBytes = getTotalTxBytes()
                rxBytes = getTotalRxBytes()
                // The baseline is stored before any app-state callback can run.
                initialTxBytes = txBytes
                initialRxBytes = rxBytes
                with(tracker.appStateListener) {
                    setOnBackground(::startCalculation)
                        .addListener(::startCalculation)
                        .setOnForeground(::startCalculation)
                }
            } catch (exception: Exception) {
                loggingConfig.logError(exception, "An occurred error when traffic size receiving")
            }
        }
    }

    // Totals are re-read on every call. For example, a baseline of 1000 sent bytes and a current
    // total of 1500 gives sentBytes 500.
    private fun reportTraffic() {
        try {
            val sentBytes = getTotalTxBytes() - initialTxBytes
            val receivedBytes = getTotalRxBytes() - initialRxBytes
            tracker.sendMetric(SummaryTrafficMetric(sentBytes, receivedBytes))
        } catch (e: Exception) {
            loggingConfig.logError(e, "An occurred error when traffic size receiving")
        }
    }

    private fun querySummaryBytes(
        networkType: Int,
        subscriberId: String?,
        getBytes: Bucket.() -> Long
    ): Long {
        // The window runs from epoch 0 to now, so each result is a cumulative total rather than an
        // interval.
        val now = System.currentTimeMillis()

        val networkStats = networkStatsManager?.querySummary(
            networkType,
            subscriberId,
            0,
            now
        )

        // One bucket object is reused for all getNextBucket calls, and each call overwrites it
        // before it is read.
        val bucket = bucketFactory.create()

        var totalBytes = 0L
        while (networkStats?.hasNextBucket() == true) {
            networkStats.getNextBucket(bucket)
            // getBytes picks either rxBytes or txBytes from the bucket, so one loop serves all
            // four getters.
            if (bucket.uid == appUid) totalBytes += bucket.getBytes()
        }
        networkStats?.close()

        return totalBytes
    }

    private fun getMobileRxBytes(): Long = querySummaryBytes(
        networkType = ConnectivityManager.TYPE_MOBILE,
        subscriberId = readSubscriberId()
    ) {
        rxBytes
    }

    private fun getMobileTxBytes(): Long = querySummaryBytes(
        networkType = ConnectivityManager.TYPE_MOBILE,
        subscriberId = readSubscriberId()
    ) {
        txBytes
    }

    // Each total makes two separate querySummary calls, one per network type.
    private fun getTotalRxBytes(): Long = getMobileRxBytes() + getWifiRxBytes()

    private fun readSubscriberId(): String? {
        var subscriberId: String? = null

        // The subscriber id is read only when the permission is granted and isAndroid10OrLater is
        // false; otherwise the mobile query gets null.
        if (hasPermission(context, Manifest.permission.READ_PHONE_STATE) && !isAndroid10OrLater()) {
            subscriberId =
                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).subscriberId
        }

        return subscriberId
    }

    private fun getTotalTxBytes(): Long = getMobileTxBytes() + getWifiTxBytes()

    private fun getWifiRxBytes(): Long = querySummaryBytes(
        networkType = ConnectivityManager.TYPE_WIFI,
        subscriberId = ""
    ) {
        rxBytes
    }

    private fun getWifiTxBytes(): Long = querySummaryBytes(
        networkType = ConnectivityManager.TYPE_WIFI,
        subscriberId = ""
    ) {
        txBytes
    }

    // canWork is checked again on every app-state callback, and reporting is launched in
    // tracker.scope instead of running inline.
    private fun startCalculation() {
        if (canWork()) {
            tracker.scope.launch {
                reportTraffic()
            }
        }
    }

    // Lets the Bucket used in querySummaryBytes be supplied from outside; the default builds a new
    // Bucket via createBucket.
    internal fun interface BucketFactory {
        fun create(): Bucket
    }

    companion object {
        private fun createBucket() = Bucket()
    }
}
