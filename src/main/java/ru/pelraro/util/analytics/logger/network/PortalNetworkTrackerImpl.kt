/*
 * Turns per-request stats into analytics events and keeps running byte totals per app id in shared
 * preferences, which sync later reports as a foreground or background session and then resets.
 * Both entry points are synchronized on the instance and return early when the configuration flag
 * is off. The flag is read once, lazily, so later configuration changes are not seen by this
 * instance. The app_ids preferences mark which apps have traffic not yet reported.
 */
package ru.pelraro.util.analytics.logger.network

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.analytics.RequestDurationEvaluator
import ru.pelraro.util.analytics.traffic.AppTxRxBucketEvaluator

internal class PortalNetworkTrackerImpl(private val analytics: MailAppAnalytics, context: Context) :
    PortalNetworkTracker {
    /**
     * Created on first use, so an instance whose flag is off never builds it.
     */
    private val durationEvaluatorLazy: Lazy<RequestDurationEvaluator> =
        lazy { RequestDurationEvaluator() }
    private val needSendLazy = lazy {
        ConfigurationRepository.from(context).configuration.needSendPortalNetworkAnalytics
    }

    private val needSendAnalytics: Boolean
        get() = needSendLazy.value
    private val requestDurationEvaluator: RequestDurationEvaluator
        get() = durationEvaluatorLazy.value

    private val txRxEvaluator = AppTxRxBucketEvaluator()
    private val trafficPreferences: SharedPreferences =
        context.getSharedPreferences("portal_network_tracker", Context.MODE_PRIVATE)
    private val appIdPreferences: SharedPreferences =
        context.getSharedPreferences("app_ids", Context.MODE_PRIVATE)

    @Synchronized
    override fun onNetworkRequestExecuted(appId: String, analyticsInfo: RequestAnalyticInfo) {
        if (!needSendAnalytics) return
        // Headers plus body; a body of unknown length counts as -1 here.
        val requestBytes = analyticsInfo.requestHeadersSize + analyticsInfo.requestBodySize
        val responseBytes = analyticsInfo.responseHeadersSize + analyticsInfo.responseBodySize

        val requestTraffic = txRxEvaluator.evaluate(requestBytes)
        val responseTraffic = txRxEvaluator.evaluate(responseBytes)
        analytics.networkRequestAnalytic(
            appId,
            analyticsInfo.host,
            analyticsInfo.path.somehowFilter().joinToString(separator = "_", prefix = "", postfix = "", limit = -1),
            analyticsInfo.requestContentType.replaceWithUnderscore(),
            analyticsInfo.responseContentType.replaceWithUnderscore(),
            analyticsInfo.evaluationTime.clamp(),
            requestDurationEvaluator.formatDurationRange(analyticsInfo.evaluationTime),
            requestTraffic,
            responseTraffic,
            analyticsInfo.httpStatusCode
        )

        // Marks the app as having traffic to report at the next sync.
        appIdPreferences.edit().putBoolean(appId, true).apply()

        // Totals accumulate across requests until sync zeroes them; the read-then-write stays
        // consistent because the method is synchronized and apply updates the in-memory
        // preferences at once.
        val currentTxTraffic = trafficPreferences.getLong("${appId}_traffic_tx", 0)
        val currentRxTraffic = trafficPreferences.getLong("${appId}_traffic_rx", 0)
        trafficPreferences.edit()
            .putLong("${appId}_traffic_tx", currentTxTraffic + requestBytes)
            .putLong("${appId}_traffic_rx", currentRxTraffic + responseBytes)
            .apply()
    }

    @Synchronized
    override fun sync(isForeground: Boolean) {
        if (!needSendAnalytics) return
        // Lists every app id ever recorded, including already reported ones whose value is false.
        val needSendAppStatics = appIdPreferences.all

        for (item in needSendAppStatics) {
            // Only apps with traffic since the last sync are reported; the rx total is passed
            // before tx.
            if (item.value == true) {
                val rxKey = "${item.key}_traffic_rx"
                val txKey = "${item.key}_traffic_tx"

                val rxTraffic = trafficPreferences.getLong(rxKey, 0)
                val txTraffic = trafficPreferences.getLong(txKey, 0)

                if (isForeground) {
                    analytics.sendPortalAppForegroundSessionData(
                        item.key,
                        txRxEvaluator.evaluate(rxTraffic),
                        txRxEvaluator.evaluate(txTraffic)
                    )
                } else {
                    analytics.sendPortalAppBackgroundSessionData(
                        item.key,
                        txRxEvaluator.evaluate(rxTraffic),
                        txRxEvaluator.evaluate(txTraffic)
                    )
                }

                // Zeroes the totals so the next session counts from nothing.
                trafficPreferences.edit()
                    .putLong(rxKey, 0)
                    .putLong(txKey, 0)
                    .apply()

                // Clearing the flag rather than removing the key keeps the app id listed but
                // skipped until it sends again.
                appIdPreferences.edit().putBoolean(item.key, false).apply()
            }
        }
    }
}

/**
 * Turns a content type like application/json into application_json; the "null" placeholder passes
 * through unchanged.
 */
private fun String.replaceWithUnderscore(): String = this.replace('/', '_')

/**
 * Caps the duration before narrowing to Int, e.g. 45000 becomes 30000 while 1200 stays 1200.
 */
private fun Long.clamp(): Int {
    val max = 30_000L // 30 secs
    return if (this > max) max.toInt() else toInt()
}

/**
 * A segment holding any one of these characters ends the kept path.
 */
private val unsafePathRegex = "[-_.!~*'()]".toRegex()

// Keeps the leading path segments up to the first one containing special characters
private fun List<String>.somehowFilter(): List<String> {
    // For example, segments mail, v2, get-list, x give mail and v2, later joined as "mail_v2"; an
    // empty list or a special first segment yields an empty path.
    val goodList = mutableListOf<String>()
    for (s in this) {
        if (unsafePathRegex.containsMatchIn(s)) break
        goodList += s
    }
    return goodList
}
