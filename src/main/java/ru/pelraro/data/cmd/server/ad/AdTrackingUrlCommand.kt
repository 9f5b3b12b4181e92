/*
 * Follows a tracking url through its redirects as a command group. Each step queues one
 * TrackAdvertisingUrlRequest, and onExecuteCommand reads its answer to pick the next step.
 * hopCount counts every url passed to request, including one that ends the chain without any
 * request.
 */
package ru.pelraro.data.cmd.server.ad

import android.content.Context
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.processor.NetworkResult
import ru.pelraro.network.processor.ServerResult
import ru.pelraro.network.service.NetworkService
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.DeeplinkUtil
import ru.pelraro.utils.GooglePlayLinkUtil

/**
 * Sends an ad tracking url and follows its server redirects (at most five hops), without opening
 * anything. Success once the chain ends on an answer without redirect, a Google Play link or a
 * portal deeplink; Error on a failed request or too many hops.
 */
internal class AdTrackingUrlCommand(
    private val context: Context,
    private val networkService: NetworkService,
    private val requestDurationAnalytics: RequestDurationAnalytics,
    trackingUrl: String,
    private val logger: Logger
) : TypedCommandGroup<AdTrackingRemoteSource.Result>() {

    private var hopCount = 0

    init {
        // The result starts as Error, so the group ends with Error unless a later step sets
        // Success.
        setResult(AdTrackingRemoteSource.Result.Error)
        request(trackingUrl)
    }

    private fun request(url: String) {
        hopCount++
        if (GooglePlayLinkUtil.isGooglePlayLink(url) || DeeplinkUtil.isPortalDeeplink(url)) {
            // A Google Play link or a portal deeplink counts as success without being requested;
            // if the tracking url itself is one, no command is ever added.
            setResult(AdTrackingRemoteSource.Result.Success)
            return
        }
        addCommandAtFront(
            TrackAdvertisingUrlRequest(
                TrackAdvertisingUrlRequest.Params(url),
                context,
                networkService,
                requestDurationAnalytics
            )
        )
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        val result = super.onExecuteCommand(command, selector)
        if (result == null) {
            logger.w("tracking url null result")
        }
        // Only a NetworkResult.Success wrapping ServerResult.OK yields data; a failed or null
        // result leaves it null and falls through to Error.
        val data = ((result as? NetworkResult.Success<*>)?.data as? ServerResult.OK<*>)?.data
        when {
            data is TrackAdvertisingUrlRequest.Result.Redirect && data.url != null ->
                if (hopCount > MAX_HOPS) {
                    setResult(AdTrackingRemoteSource.Result.Error)
                } else {
                    request(data.url)
                }
            data is TrackAdvertisingUrlRequest.Result.NoRedirect ->
                setResult(AdTrackingRemoteSource.Result.Success)
            else -> setResult(AdTrackingRemoteSource.Result.Error)
        }
        return result
    }

    companion object {
        private const val MAX_HOPS = 5
    }
}
