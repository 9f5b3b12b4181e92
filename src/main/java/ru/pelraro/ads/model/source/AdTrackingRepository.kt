/*
 * Sends ad statistic and tracking URLs to the remote source and opens tracking links. Pending URLs
 * are written through the DAO first and then sent concurrently, with retries. A URL that fails is
 * written back with its attempts counted. A URL is deleted once it succeeds or reaches the limit
 * of three attempts.
 */
package ru.pelraro.ads.model.source

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.AdTrackingUrlEntity
import ru.pelraro.ads.model.source.local.dao.AdTrackingDao
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.util.log.Logger

class AdTrackingRepository internal constructor(
    private val dao: AdTrackingDao,
    private val remoteSource: AdTrackingRemoteSource,
    private val logger : Logger
) {
    /**
     * Owns fire-and-forget work, and SupervisorJob keeps one failed launch from cancelling the
     * others.
     */
    private val scope = CoroutineScope(SupervisorJob())

    companion object {
        private const val TRACKING_URL_ATTEMPTS_LIMIT = 3
    }

    // Runs the block until it succeeds, waiting with a growing delay between attempts.
    private suspend fun retryIO(
        times: Int = 1,
        initialDelay: Long = 1000,
        maxDelay: Long = 10 * 1000,
        factor: Double = 10.0,
        block: suspend () -> AdTrackingRemoteSource.Result
    ): AdTrackingRemoteSource.Result {
        var currentDelay = initialDelay
        // With times of one or less this loop runs zero times, so the block still runs exactly
        // once below.
        repeat(times - 1) {
            val result = block()
            if (result == AdTrackingRemoteSource.Result.Success) return result
            delay(currentDelay)
            // With the defaults the waits are 1000 ms, then 10000 ms, and never more than
            // maxDelay.
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        return block()
    }

    suspend fun openLink(trackingLink: String, packageName: String?) {
        withContext(Dispatchers.IO) {
            remoteSource.openLink(trackingLink, packageName)
        }
    }

    /**
     * Returns at once, because the link is opened on the repository's own scope rather than the
     * caller's.
     */
    fun openLinkScoped(trackingLink: String, packageName: String?) {
        scope.launch {
            openLink(trackingLink, packageName)
        }
    }

    suspend fun trackStats(stats: List<AdStatisticEntity>) {
        stats.forEach {
            // Entities are marked sent before any request is made, whatever the outcome.
            it.sent = true
        }
        val urls = stats.map { it.statisticUrl }
        trackStatUrls(urls)
    }

    suspend fun trackStatUrls(stats: List<String>) {
        withContext(Dispatchers.IO) {
            dao.insertTrackingUrls(stats.map { AdTrackingUrlEntity(it) })
            // Each returned entity is sent in its own child coroutine, and withContext returns
            // only after all of them finish.
            dao.clearTrackingUrls().forEach { token ->
                launch {
                    // Gives the attempts still allowed, so an entity with 0 attempts gets up to 3
                    // tries.
                    val initialAttempt = TRACKING_URL_ATTEMPTS_LIMIT - token.attempts
                    // A failed or missing remote result counts as Error.
                    val result = retryIO(times = initialAttempt) {
                        (remoteSource.trackUrl(token.url).await() as? ExecutionResult.Success)?.value
                            ?: AdTrackingRemoteSource.Result.Error
                    }
                    val needToRetry = result != AdTrackingRemoteSource.Result.Success && token.attempts < TRACKING_URL_ATTEMPTS_LIMIT
                    if (needToRetry) {
                        // Passes the number of tries just made to withAttemptsAdded.
                        dao.insertTrackingUrl(token.withAttemptsAdded(TRACKING_URL_ATTEMPTS_LIMIT - token.attempts))
                    } else {
                        dao.deleteTrackingUrl(token)
                    }
                }
            }
        }

    }
}
