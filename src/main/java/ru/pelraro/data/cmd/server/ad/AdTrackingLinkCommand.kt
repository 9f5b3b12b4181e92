/*
 * Follows an advertising tracking link through server-side redirects until it reaches a Google
 * Play link or a portal deeplink, and stores which one it reached as the group's result. Building
 * the command classifies the starting link at once. A recognised link becomes the result directly,
 * and any other link queues a TrackAdvertisingUrlRequest at the front of the group.
 * onExecuteCommand inspects each executed command's result and either sets a final status or feeds
 * the redirect URL back into resolveLink. The two methods share retryCount as the hop counter.
 */
package ru.pelraro.data.cmd.server.ad

import android.content.Context
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.processor.NetworkResult
import ru.pelraro.network.processor.ServerResult
import ru.pelraro.network.service.NetworkService
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.DeeplinkUtil
import ru.pelraro.utils.GooglePlayLinkUtil

internal class AdTrackingLinkCommand(
    private val context: Context,
    private val networkService: NetworkService,
    private val requestDurationAnalytics: RequestDurationAnalytics,
    trackingLink: String,
    private val logger: Logger
) : CommandGroup() {

    /**
     * Counts resolveLink calls, including the one made from init; onExecuteCommand stops following
     * redirects once it exceeds 5.
     */
    private var retryCount = 0

    init {
        resolveLink(trackingLink)
    }

    private fun resolveLink(url: String) {
        retryCount++
        when {
            GooglePlayLinkUtil.isGooglePlayLink(url) -> {
                setResult(GooglePlayRedirect(url))
            }
            DeeplinkUtil.isPortalDeeplink(url) -> {
                setResult(DeeplinkRedirect(url))
            }
            else -> {
                addCommandAtFront(
                    TrackAdvertisingUrlRequest(
                        TrackAdvertisingUrlRequest.Params(url),
                        context,
                        networkService,
                        requestDurationAnalytics
                    )
                )
            }
        }
    }

    override fun onExecuteCommand(cmd: Command<*, *>, selector: ExecutorSelector): Any? {
        val result = super.onExecuteCommand(cmd, selector)
        if (cmd is TrackAdvertisingUrlRequest && result == null) {
            logger.w("tracking link null result")
        }
        // Stop following redirects after too many hops
        if (retryCount > 5) {
            setResult(NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<Any?>())
            return result
        } else {
            if (result is NetworkResult.Success<*>) {
                val data = result.data
                if (data is ServerResult.OK<*>) {
                    val subData = data.data
                    if (subData is TrackAdvertisingUrlRequest.Result.Redirect) {
                        val url = subData.url
                        if (url != null) {
                            // Only Play links are final at this point; any other URL goes back
                            // through resolveLink, which may still match a deeplink or queue
                            // another request.
                            if (!GooglePlayLinkUtil.isGooglePlayLink(url)) {
                                resolveLink(url)
                            } else {
                                setResult(GooglePlayRedirect(url))
                            }
                        }
                    } else {
                        setResult(CommandStatus.ERROR<Any?>())
                    }
                }
            } else {
                setResult(CommandStatus.ERROR<Any?>())
            }
        }
        return result
    }

    /**
     * These subclasses let callers tell the two redirect kinds apart by type, while both carry the
     * URL as OK data.
     */
    internal class GooglePlayRedirect(url: String) : CommandStatus.OK<String?>(url)

    internal class DeeplinkRedirect(url: String) : CommandStatus.OK<String?>(url)

    companion object
}
