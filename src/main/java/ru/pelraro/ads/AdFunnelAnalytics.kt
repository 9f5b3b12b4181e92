/*
 * Turns ad config outcomes, errors and banner lifecycle events into AdAnalytics calls. As a
 * Reportable.Visitor it reports config parse failures, while onConfigReceived and reportAdRequest
 * report the request and its success. Banner events go from trackBannerEvent through
 * sendBannerEvent into dispatchEvent. sendBannerEvent times each event against the last event
 * recorded for that banner's UUID. eventRecords holds that per-UUID state, so durations are
 * measured only when timed events arrive in chain order: BIND, START_TRACKING, SHOWN, EXTRA_TIMER.
 */
package ru.pelraro.ads

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.isAllStub
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.error.NoBannersException
import ru.pelraro.ads.model.error.Reportable
import ru.pelraro.ads.model.error.WrongFormatException

class AdFunnelAnalytics(private val analytics: AdAnalytics) : Reportable.Visitor {

    /**
     * Keyed by banner UUID, with one record per banner. Each timed event replaces the previous
     * record, and no entry is ever removed here.
     */
    private val eventRecords = ConcurrentHashMap<UUID, EventRecord>()
    
    fun onConfigReceived(cfg: AdConfig) {
        // bannersTypes lists each banner as its position and provider type names. For example, two
        // banners give banner[position 1:A, B]; banner[position 3:C].
        analytics.onAdJsonSuccess(
            segment = cfg.segment,
            bannersTypes = cfg.banners.joinToString(separator = "; ") { banner ->
                when (banner) {
                    is FolderBanner -> {
                        "banner[position ${banner.position}:" +
                                "${banner.providers.joinToString { it.type.name }}]"
                    }
                }
            },
            stubOnly = cfg.isAllStub()
        )
    }

    override fun onEmptyResponse() {
        analytics.onAdJsonInvalid(status = "empty")
    }

    override fun onUnsupportedProvider(bannerPosition: Int, providerName: String) {
    }

    override fun onWrongFormat(exception: WrongFormatException) {
        analytics.onAdJsonInvalid(
            status = "wrongformat",
            message = exception.message,
            segment = exception.segment,
        )
    }

    override fun onNoBanners(exception: NoBannersException) {
        analytics.onAdJsonContainsNoBanners(exception.segment.orEmpty())
    }

    override fun onNoProvider(bannerPosition: Int) {
    }

    override fun onInvalidJson(exception: Exception) {
        analytics.onAdJsonInvalid(
            status = "invalid",
            message = exception.message
        )
    }

    /**
     * With a null banner, the error is sent without banner info.
     */
    fun reportAdError(message: String, banner: FolderBanner?) {
        val adInfo = if (banner != null) {
            val primaryProvider = banner.primaryProvider
            val type = primaryProvider.type
            val sourceType = primaryProvider.sourceType
            val responseId = primaryProvider.placementId
            val uuid = banner.uuid
            AdAnalytics.AdAnalyticInfo(
                responseId,
                type,
                sourceType,
                banner.position.toString(),
                uuid,
                segment = banner.segment,
                pricedEventType = primaryProvider.resolvedTitle
            )
        } else {
            null
        }
        analytics.adError(
            message = message,
            bannersInfo = adInfo
        )
    }

    fun reportAdRequest() {
        analytics.onAdJsonRequest()
    }

    /**
     * previous names the event that must be the banner's last recorded one for a duration to be
     * measured. The load events and CONFIG_LOADED have none.
     */
    enum class AnalyticEvent(val previous: AnalyticEvent? = null) {
        BANNER_START_LOAD, BANNER_LOADED, BANNER_LOAD_FAILED, CONFIG_LOADED,

        BIND(CONFIG_LOADED), START_TRACKING(BIND), SHOWN(START_TRACKING), EXTRA_TIMER(SHOWN),

        CLICK(SHOWN), SHOW_MORE(SHOWN), CLOSE(SHOWN), SWIPE(SHOWN)
        ;
        /**
         * extra is one mutable map per enum constant, shared by every dispatch of that event until
         * it is reassigned, and copied into the info on each dispatch.
         */
        var extra: Map<String, String> = mapOf()
    }

    private data class EventRecord(
        val event: AnalyticEvent,
        val timestamp: Long,
        val overallTime: Long
    )

    /**
     * Only BIND, START_TRACKING, SHOWN and EXTRA_TIMER are recorded for timing. Action events are
     * reported under their lowercase name, such as show_more, and CONFIG_LOADED sends nothing.
     */
    fun dispatchEvent(
        event: AnalyticEvent,
        info: AdAnalytics.AdAnalyticInfo,
        errorReason: String? = null
    ) {
        info.extraFields = event.extra
        when (event) {
            AnalyticEvent.BANNER_START_LOAD -> analytics.adBannerStartLoad(info)
            AnalyticEvent.BANNER_LOADED -> analytics.adBannerLoaded(info)
            AnalyticEvent.BANNER_LOAD_FAILED -> analytics.adBannerLoadFailed(info, errorReason)
            AnalyticEvent.BIND -> {
                analytics.adBannerBindEvent(info)
                recordEventTime(event, info)
            }
            AnalyticEvent.START_TRACKING -> {
                analytics.adBannerStartTrackingEvent(info)
                recordEventTime(event, info)
            }
            AnalyticEvent.SHOWN -> {
                analytics.adBannerShownEvent(info)
                recordEventTime(event, info)
            }
            AnalyticEvent.CLICK,
            AnalyticEvent.CLOSE,
            AnalyticEvent.SHOW_MORE,
            AnalyticEvent.SWIPE -> analytics.adBannerAction(event.name.lowercase(), info)
            AnalyticEvent.EXTRA_TIMER -> {
                analytics.adBannerExtraTimeShownEvent(info)
                recordEventTime(event, info)
            }
            else -> Unit
        }
    }

    /**
     * Nothing is recorded when the info lacks a uuid or an overallTime. sendBannerEvent leaves
     * overallTime null for out-of-order events, so the earlier record stays in place.
     */
    private fun recordEventTime(event: AnalyticEvent, adInfo: AdAnalytics.AdAnalyticInfo) {
        adInfo.uuid?.let { uuid ->
            adInfo.overallTime?.let { time ->
                eventRecords[uuid] = EventRecord(event, System.currentTimeMillis(), time)
            }
        }
    }

    private fun trackBannerEventAtPosition(
        event: AnalyticEvent,
        banner: FolderBanner,
        position: Int
    ) {
        // Expired banners produce no event at all.
        if (banner.isExpired) return
        val primaryProvider = banner.primaryProvider
        val type = primaryProvider.type
        val sourceType = primaryProvider.sourceType
        val responseId = primaryProvider.placementId
        val uuid = banner.uuid
        val eventRecord = eventRecords[uuid]
        sendBannerEvent(
            uuid, eventRecord, event,
            type, sourceType, position,
            responseId, banner.segment,
            primaryProvider.resolvedTitle
        )
    }

    private fun sendBannerEvent(
        uuid: UUID,
        prevEventRecord: EventRecord?,
        event: AnalyticEvent,
        type: AdProviderType,
        sourceType: AdProviderEntity.SourceType,
        position: Int,
        responseId: String,
        segment: String,
        pricedEventType: String
    ) {
        // Example: SHOWN is recorded at 1000 ms with an overall time of 500. EXTRA_TIMER then
        // arrives at 1800 ms and matches its previous, giving timeSpent 800 and overallTime 1300.
        // CLICK is timed from whatever record exists, even if it is not SHOWN. With no record,
        // timeSpent is null and overallTime is 0, and any other mismatch sends both as null.
        val timeSpent: Long?
        val overallTime: Long?
        when {
            prevEventRecord == null -> {
                timeSpent = null
                overallTime = 0L
            }
            prevEventRecord.event == event.previous -> {
                val spent = System.currentTimeMillis() - prevEventRecord.timestamp
                timeSpent = spent
                overallTime = prevEventRecord.overallTime + spent
            }
            event == AnalyticEvent.CLICK -> {
                val spent = System.currentTimeMillis() - prevEventRecord.timestamp
                timeSpent = spent
                overallTime = prevEventRecord.overallTime + spent
            }
            else -> {
                timeSpent = null
                overallTime = null
            }
        }

        dispatchEvent(
            event = event,
            info = AdAnalytics.AdAnalyticInfo(
                placementId = responseId,
                type = type,
                sourceType = sourceType,
                position = position.toString(),
                uuid = uuid,
                time = timeSpent,
                overallTime = overallTime,
                segment = segment,
                pricedEventType = pricedEventType,
            )
        )
    }

    fun trackBannerEvent(
        event: AnalyticEvent,
        banner: FolderBanner,
    ) {
        trackBannerEventAtPosition(event, banner, banner.position)
    }

    /**
     * Unlike banner events, this skips timing and dispatchEvent, and sends the UUID as a string
     * and the display type in lowercase.
     */
    fun reportCustomAction(action: String, banner: Banner, customParams: Map<String, String>) {
        val primaryProvider = banner.primaryProvider
        val serviceName = primaryProvider.type.name
        val type = primaryProvider.displayType.toString().lowercase()
        val responseId = primaryProvider.placementId
        val uuid = banner.uuid.toString()
        analytics.onAdBannerCustomAction(uuid, action, type, serviceName, responseId, customParams)
    }
}
