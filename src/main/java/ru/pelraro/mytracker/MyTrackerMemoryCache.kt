/*
 * Wraps the MyTracker SDK so that events, tracker config changes and param updates made while a
 * flush is in progress are held in a bounded in-memory queue instead of reaching the SDK. A call
 * to flush sets the buffering flag and asks MyTracker to flush, and the SDK's result goes to
 * onFlushResult. On success the queue is replayed in arrival order. On failure another flush is
 * scheduled on the main looper with a growing delay. Replay stops at a queued flush, which begins
 * a new round and leaves later items queued. Init, debug mode, attribution listener and deeplink
 * calls go straight to the SDK.
 */
package ru.pelraro.mytracker

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.my.tracker.MyTracker
import com.my.tracker.ads.AdEvent
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.mytracker.analytics.MyTrackerAnalytics
import ru.pelraro.mytracker.utils.Optional
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@Singleton
class MyTrackerMemoryCache @Inject constructor(
    @ru.pelraro.mytracker.di.MyTracker private val logger: Logger,
    private val analytics: MyTrackerAnalytics
) : BaseMyTrackerWrapper(logger) {

    companion object {
        private val initialRetryDelay = TimeUnit.SECONDS.toMillis(15)
        private val retryDelayStep = TimeUnit.SECONDS.toMillis(30)
    }

    // While a flush is running, events and actions are queued and replayed once it completes.
    private var buffering = false
    /**
     * Starts at 15 s, grows by 30 s after each failed flush and goes back to 15 s after a
     * successful one.
     */
    private var retryDelay = initialRetryDelay
    /**
     * Holds at most 2,000 items. offer on a full queue returns false, so the item is dropped and
     * logged as IGNORED rather than blocking the caller.
     */
    private val buffer: Queue<BufferItem> = LinkedBlockingQueue(2_000)
    init {
        logger.debug("Init MyTrackerMemoryCache")
    }

    /**
     * Listener, debug mode, init and deeplink calls bypass the buffer and reach MyTracker
     * immediately, even while a flush is running.
     */
    override fun setAttributionListener(attributionListener: MyTracker.AttributionListener?) {
        MyTracker.setAttributionListener(attributionListener)
    }

    override fun setDebugMode(debugMode: Boolean) {
        MyTracker.setDebugMode(debugMode)
    }

    private fun logItem(tag: String, item: BufferItem) {
        // The size shown is the queue length at log time, so items already polled during a drain
        // are not included.
        logger.debug("$tag(${buffer.size}). $item")
    }

    private fun enqueue(queue: Queue<BufferItem>, item: BufferItem): Boolean {
        val success = queue.offer(item)
        logItem(if (success) "BUFFER" else "IGNORED", item)
        return success
    }
    /**
     * Runs from the MyTracker.flush callback. buffering stays true on failure, so new calls keep
     * queuing until a retry succeeds.
     */
    private fun onFlushResult(isSuccess: Boolean) {
        logger.debug("Flush result: ${if (isSuccess) "SUCCESS" else "FAILURE"}")
        analytics.onFlushResult(isSuccess)
        if (isSuccess) {
            retryDelay = initialRetryDelay
            resumeBuffering()
        } else {
            // Retry the flush later, waiting longer after each failure.
            Handler(Looper.getMainLooper()).postDelayed({
                startFlush()
            }, retryDelay)
            // Worked example: the first failure posts a retry after 15 s and sets the delay to 45
            // s, and a second failure waits 45 s and sets it to 75 s. The delay has no upper
            // bound.
            retryDelay += retryDelayStep
        }
    }

    private fun resumeBuffering() {
        // Buffering is cleared here only when nothing is queued. Otherwise drainBuffer replays the
        // queue and clears the flag when it reaches the end.
        if (buffer.isEmpty()) {
            buffering = false
        } else {
            drainBuffer()
        }
    }

    private fun notifyBufferFlushed(flushedEventCount: Int) {
        analytics.onBufferFlushed(flushedEventCount)
    }

    /**
     * userId is read at dispatch time, so a replayed Custom event carries the id current at
     * replay. Any UpdateParams queued ahead of it has therefore already been applied.
     */
    private fun dispatchEvent(event: BufferItem.Event) {
        when (event) {
            is BufferItem.Event.Ad -> MyTracker.trackAdEvent(event.data)
            is BufferItem.Event.Login -> MyTracker.trackLoginEvent(event.userId, event.vkConnectId)
            is BufferItem.Event.Registration -> MyTracker.trackRegistrationEvent(
                event.userId, event.vkConnectId
            )
            is BufferItem.Event.Purchase -> MyTracker.trackPurchaseEvent(
                event.skuDetails, event.purchaseData, event.dataSignature, event.eventParams
            )
            is BufferItem.Event.Custom -> {
                // The user-id pair is added last, so it replaces any caller-supplied value under
                // userIdKey.
                val params = (event.eventParams ?: emptyMap()) +
                        (userIdKey to userId)
                MyTracker.trackEvent(event.name, params)
                logEventUserId(event.name, params)
            }
        }
        logItem("TRACKER", event)
    }

    /**
     * Shared by all five track methods. While buffering, the event is queued behind any earlier
     * actions, so replay keeps the original call order.
     */
    private fun bufferOrDispatch(event: BufferItem.Event) {
        if (buffering) {
            enqueue(buffer, event)
        } else {
            dispatchEvent(event)
        }
    }

    private fun handleAction(action: BufferItem.Action) {
        // A queued Flush calls startFlush directly, because flush() would only queue it again
        // while buffering is true.
        when (action) {
            is BufferItem.Action.Flush -> startFlush()
            is BufferItem.Action.UpdateConfig -> applyConfig(action)
            is BufferItem.Action.UpdateParams -> applyParams(action)
        }
    }

    /**
     * Only non-null settings are written. A false defaultVendorAppPackage leaves that setting as
     * it was.
     */
    private fun applyConfig(config: BufferItem.Action.UpdateConfig) {
        val trackerConfig = MyTracker.getTrackerConfig()
        config.trackingLaunchEnabled?.let { trackerConfig.setTrackingLaunchEnabled(it) }
        config.trackingLocationEnabled?.let { trackerConfig.setTrackingLocationEnabled(it) }
        config.bufferingPeriod?.let { trackerConfig.setBufferingPeriod(it) }
        if (config.defaultVendorAppPackage) {
            trackerConfig.setDefaultVendorAppPackage()
        }
        config.okHttpClient?.let { okHttpClient ->
            trackerConfig.setOkHttpClientProvider {
                okHttpClient
            }
        }
        logItem("TRACKER", config)
    }

    private fun applyParams(params: BufferItem.Action.UpdateParams) {
        // A null Optional means "leave unchanged". A present Optional with a null value clears the
        // custom id on the tracker, while the local user id becomes unauthorizedValue.
        params.customUserId?.let { userId = it.value ?: unauthorizedValue }
        MyTracker.getTrackerParams().apply {
            params.customUserId?.let { setCustomUserId(it.value) }
            params.vkIds?.let { setVkIds(it.value) }
            params.emails?.let { setEmails(it.value) }
            params.phones?.let { setPhones(it.value) }
        }
        logItem("TRACKER", params)
    }

    /**
     * Reached only after a successful flush with a non-empty queue. For example, a queue of Login,
     * Custom, Flush, Ad dispatches Login and Custom, starts a new flush, reports 2, and leaves Ad
     * queued until that flush succeeds.
     */
    private fun drainBuffer() {
        var flushedEventCount = 0
        var item = buffer.poll()
        while (item != null) {
            when (item) {
                is BufferItem.Action -> {
                    handleAction(item)
                    // A queued flush starts a new buffering round; the rest stays queued.
                    if (item is BufferItem.Action.Flush) {
                        // The count covers events only, never actions, so a Flush at the head of
                        // the queue reports 0.
                        notifyBufferFlushed(flushedEventCount)
                        return
                    }
                }
                is BufferItem.Event -> {
                    flushedEventCount++
                    dispatchEvent(item)
                }
            }
            item = buffer.poll()
        }
        // Reached only once the queue is empty, so later calls go straight to the SDK again.
        buffering = false
        notifyBufferFlushed(flushedEventCount)
    }

    private fun startFlush() {
        // The flag is set before the SDK call so that anything tracked while this flush runs is
        // queued.
        buffering = true
        MyTracker.flush { isSuccess ->
            onFlushResult(isSuccess)
        }
        logger.debug("Flush started")
    }

    override fun initTracker(id: String, application: Application) {
        MyTracker.initTracker(id, application)
    }

    override fun updateTrackerConfig(
        trackingLaunchEnabled: Boolean?,
        trackingLocationEnabled: Boolean?,
        bufferingPeriod: Int?,
        okHttpClient: OkHttpClient?,
        defaultVendorAppPackage: Boolean
    ) {
        val item = BufferItem.Action.UpdateConfig(
            trackingLaunchEnabled = trackingLaunchEnabled,
            trackingLocationEnabled = trackingLocationEnabled,
            bufferingPeriod = bufferingPeriod,
            okHttpClient = okHttpClient,
            defaultVendorAppPackage = defaultVendorAppPackage
        )
        // Queued while flushing so that the change lands at the same point relative to queued
        // events as the call that made it.
        if (buffering) {
            enqueue(buffer, item)
        } else {
            applyConfig(item)
        }
    }

    override fun trackRegistrationEvent(userId: String, vkConnectId: String?) {
        bufferOrDispatch(BufferItem.Event.Registration(userId, vkConnectId))
    }

    override fun flush() {
        // Each call made during a flush adds its own Flush item, and each one starts a separate
        // round when replay reaches it.
        if (buffering) {
            enqueue(buffer, BufferItem.Action.Flush)
        } else {
            startFlush()
        }
    }

    override fun updateTrackerParams(
        customUserId: Optional<String?>?,
        vkIds: Optional<Array<String>>?,
        emails: Optional<Array<String>>?,
        phones: Optional<Array<String>>?
    ) {
        val item = BufferItem.Action.UpdateParams(customUserId, vkIds, emails, phones)
        if (buffering) {
            enqueue(buffer, item)
        } else {
            applyParams(item)
        }
    }

    override fun trackLoginEvent(userId: String, vkConnectId: String?) {
        bufferOrDispatch(BufferItem.Event.Login(userId, vkConnectId))
    }

    override fun handleDeeplink(intent: Intent?): String? {
        return MyTracker.handleDeeplink(intent)
    }

    override fun trackAdEvent(adEvent: AdEvent) {
        bufferOrDispatch(BufferItem.Event.Ad(adEvent))
    }

    override fun trackEvent(name: String, eventParams: Map<String, Any>?) {
        bufferOrDispatch(BufferItem.Event.Custom(name, eventParams))
    }

    override fun trackPurchaseEvent2(
        skuDetails: JSONObject,
        purchaseData: JSONObject,
        dataSignature: String,
        eventParams: Map<String, Any>?
    ) {
        bufferOrDispatch(
            BufferItem.Event.Purchase(skuDetails, purchaseData, dataSignature, eventParams)
        )
    }


    /**
     * Events are counted and sent to the SDK. Actions change the tracker or start a flush.
     * drainBuffer branches on this split.
     */
    private sealed interface BufferItem {
        sealed interface Event : BufferItem {
            data class Ad(val data: AdEvent) : Event
            data class Purchase(
                val skuDetails: JSONObject,
                val purchaseData: JSONObject,
                val dataSignature: String,
                val eventParams: Map<String, Any>?
            ) : Event

            data class Custom(
                val name: String,
                val eventParams: Map<String, Any>?
            ) : Event

            data class Registration(
                val userId: String,
                val vkConnectId: String?
            ) : Event

            data class Login(
                val userId: String,
                val vkConnectId: String?
            ) : Event
        }

        sealed interface Action : BufferItem {
            object Flush : Action

            /**
             * Each field follows applyParams' rule: null keeps the current value.
             */
            data class UpdateParams(
                val customUserId: Optional<String?>?,
                val vkIds: Optional<Array<String>>?,
                val emails: Optional<Array<String>>?,
                val phones: Optional<Array<String>>?
            ) : Action

            /**
             * The fields mirror updateTrackerConfig's arguments, and applyConfig skips the null
             * ones.
             */
            data class UpdateConfig(
                val trackingLaunchEnabled: Boolean?,
                val trackingLocationEnabled: Boolean?,
                val bufferingPeriod: Int?,
                val okHttpClient: OkHttpClient?,
                val defaultVendorAppPackage: Boolean
            ) : Action
        }    }
}
