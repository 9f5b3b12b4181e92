/*
 * Declares the sink for ad analytics events: fetching the ad JSON, each banner's request, load,
 * bind, show and click, video and carousel playback, mediation requests, the close dialog and lead
 * forms. Members with an empty body are optional no-ops, so an implementation overrides only the
 * events it reports, while the abstract ones must be implemented. Most banner lifecycle events
 * take an AdAnalyticInfo. That class gathers a banner's identifying fields and flattens them into
 * a string map through toAnalyticsMap, with extra fields merged in last.
 */
package ru.pelraro.ads

import java.util.UUID
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.MyTargetProvider
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.utils.LoadAdsTimeFormatter

interface AdAnalytics {
    fun onAdJsonRequest()
    /**
     * Has a default empty body, so an implementation that does not override it drops the success
     * event without any error.
     */
    fun onAdJsonSuccess(segment: String, bannersTypes: String, stubOnly: Boolean) {}
    fun onAdJsonContainsNoBanners(segment: String)
    /**
     * Both message and segment default to null, so a caller can report an invalid JSON with only
     * its status.
     */
    fun onAdJsonInvalid(status: String, message: String? = null, segment: String? = null)
    fun onAdRequestOnMailList(loadCause: String)
    fun rareUserAdDisable()
    fun rareUserSpecialAdDisable()
    /**
     * The timeEvents values are nullable, so a missing timing can still be sent under its key.
     */
    fun adLoadTimeFromAppStart(type: String, source: String, placementId: String, timeEvents: Map<String, String?>)
    fun badAdBindError(info: AdAnalyticInfo ,errorDescription: String) {}
    fun adImageLoadingDuration(durationBucket: String)
    fun noBitmapAfterRegisterView(iconUrl: String, adSource: String)
    fun badAdDeeplink(message: String?) {}
    fun adMtBannerLoadSkipped(type: String, placement: Int)
    fun adMtNotValid(type: String, placementId: Int, notValidReason: String)
    fun adPricedEventTypeTtlApplied(type: String, pricedEventType: String, ttl: Int)
    fun onAdCloseDialogShown()
    fun onAdCloseDialogCloseClick()
    fun onAdCloseDialogActionClick()
    fun onAdLeadFormOpened()
    fun onAdLeadFormLoaded()
    fun onAdLeadFormUserInfoRequested()
    fun onAdLeadFormUserContactsRequested()
    fun onAdLeadFormError(error: String)

    /**
     * Сommon methods for our requests and myTarget requests
     */
    fun badAdView(
        provider: String,
        missingResources: String?,
        placementId: String,
        fieldsExistingInfo: Map<String, String?>
    ) {}

    /**
     * Takes the same arguments as badAdView minus missingResources, so it reports view field
     * presence even when nothing is missing.
     */
    fun adViewInfo(provider: String, placementId: String, fieldsExistingInfo: Map<String, String?>) {}

    /**
     * MyTarget methods
     */
    fun onAdMtBannerBound(
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        placementId: String,
        sourceType: String,
        type: String,
        timeFromBind: Long
    )

    /**
     * Baner actions events
     */

    fun adMTRequest(
        bannerPosition: Int,
        currentMediationPosition: Int,
        placementId: String,
        type: String
    ) {}

    /**
     * loadingAnalyticsTime is a String here, so callers pass an already formatted duration rather
     * than raw milliseconds.
     */
    fun adMTRequestError(
        reason: String?,
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        loadingAnalyticsTime: String,
        placementId: String,
        type: String
    ) {}

    /**
     * Dual carousel analytics
     */
    fun onAdMtCarouselLoaded(cardsAmount: Int)
    /**
     * The video and carousel events below are abstract, so every implementation must handle them,
     * even as empty bodies.
     */
    fun onAdMtVideoClicked(bannerPosition: Int, adSource: String, placementId: String)

    /**
     * Ad banner event analytics
     */
    fun adBannerStartLoad(info: AdAnalyticInfo) {}
    /**
     * The banner lifecycle events from here to adError share AdAnalyticInfo, so one implementation
     * can send them all through toAnalyticsMap.
     */
    fun adBannerLoaded(info: AdAnalyticInfo) {}
    fun adBannerLoadFailed(info: AdAnalyticInfo, reason: String?) {}
    fun adBannerAction(action: String, info: AdAnalyticInfo) {}
    fun adBannerShownEvent(info: AdAnalyticInfo) {}
    fun adBannerExtraTimeShownEvent(info: AdAnalyticInfo) {}
    fun adBannerStartTrackingEvent(info: AdAnalyticInfo) {}
    fun adBannerBindEvent(info: AdAnalyticInfo) {}
    /**
     * The queue events take only a banner type string, not AdAnalyticInfo, so they carry no
     * placement or position.
     */
    fun adBannerAddedToQueue(bannerType: String)
    fun adBannerShownFromQueue(bannerType: String)
    /**
     * bannersInfo is nullable so that errors not tied to a specific banner can still be reported.
     */
    fun adError(message: String, bannersInfo: AdAnalyticInfo?) {}

    /**
     *  Mt banner extra load
     */
    fun adMtStartExtraLoad(provider: MyTargetProvider, time: Long) {}

    /**
     * extraLoadTime and time are raw Long values. Any formatting is left to the implementation.
     */
    fun adMtExtraLoaded(provider: MyTargetProvider, extraLoadTime: Long, time: Long) {}

    fun adMtExtraLoadFailed(provider: MyTargetProvider, extraLoadTime: Long, time: Long) {}

    fun adMtLoadFinished(provider: MyTargetProvider, effectiveType: AdProviderType, time: Long) {}

    /**
     * Mt banner analytics
     */
    fun adMTRequestOk(
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        loadingAnalyticsTime: String,
        placementId: String,
        sourceType: String,
        type: String
    ) {}

    fun adMTBannerShown(
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        placementId: String,
        type: String,
        timeFromBind: Long
    ) {}

    fun adMTBannerClick(
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        placementId: String,
        type: String,
        sourceType: String,
        timeFromBind: Long
    ) {}

    fun onAdMtVideoShown(bannerPosition: Int, adSource: String, placementId: String)
    fun onAdMtVideoPlay(bannerPosition: Int, adSource: String, placementId: String, videoLoadTime: String, firstPlay: Boolean)
    fun onAdMtCarouselBadAd(noTitle: Boolean, noDescription: Boolean, noCta: Boolean)
    fun onAdMtVideoPause(bannerPosition: Int, adSource: String, placementId: String)
    fun onAdMtVideoLoaded(bannerPosition: Int, adSource: String, placementId: String, sourceType: String, loadTime: String)
    fun onAdMtVideoCompleted(bannerPosition: Int, adSource: String, placementId: String)
    fun onAdMtVideoNotStarted(bannerPosition: Int, adSource: String, placementId: String)
    /**
     * isLoadedInTime is passed alongside the bucketed duration string, so a late load is flagged
     * apart from its bucket.
     */
    fun onAdMtCarouselImageLoaded(cardIndex: Int, toDurationBuckets: String, isLoadedInTime: Boolean)

    /**
     * Mediation events
     */
    fun adFbReceiveOk(
        position: Int,
        currentMediationPosition: Int,
        loadingAnalyticsTime: String,
        placementId: String
    ) {}

    fun adFbReceiveError(
        errorMessage: String,
        position: Int,
        currentMediationPosition: Int,
        loadingAnalyticsTime: String,
        placementId: String
    ) {}

    fun adFbRequestEvent(position: Int, currentMediationPosition: Int, placementId: String) {}

    fun adGooRequest(position: Int, mediation: Int, placementId: String) {}
    fun adGooReceiveOk(position: Int, mediation: Int, time: String, placementId: String) {}
    fun adGooReceiveError(errorCode: String, position: Int, mediation: Int, time: String, placementId: String) {}

    /**
     * As a data class, equals, hashCode, copy and toString cover only the constructor properties.
     * The body property extraFields is left out of all four.
     */
    data class AdAnalyticInfo(
        val placementId: String,
        val type: AdProviderType,
        val sourceType: AdProviderEntity.SourceType,
        val position: String,
        val uuid: UUID? = null,
        val time: Long? = null,
        val overallTime: Long? = null,
        val segment: String? = null,
        val pricedEventType: String? = null
    ) {
        /**
         * This is a reassignable var that defaults to empty. Because copy ignores it, a copied
         * instance starts again with no extra fields.
         */
        var extraFields: Map<String, String?> = emptyMap()
        /**
         * Builds a new mutable map on each call. For example, with position "3", placementId "42"
         * and every optional property null, the result holds type, sourceType, position "3",
         * placementId "42" and time "NO". The type and sourceType values are their enum toString
         * results in lowercase.
         */
        fun toAnalyticsMap(): Map<String, String?> {
            val map = mutableMapOf<String, String?>(
                "type" to type.toString().lowercase(),
                "sourceType" to sourceType.toString().lowercase(),
                "position" to position,
                "placementId" to placementId
            )

            // The uuid key is left out entirely when uuid is null, rather than stored with a null
            // value.
            if (uuid != null) map["uuid"] = uuid.toString()
            // The time key is always present. It holds "NO" when time is null or when the
            // formatter gives null.
            val timeAnalytic = if (time != null) LoadAdsTimeFormatter.toAnalyticsString(time) ?: "NO" else "NO"
            map["time"] = timeAnalytic
            // overallTime has no "NO" fallback, so its key is absent whenever overallTime is null.
            if (overallTime != null) map["overallTime"] = LoadAdsTimeFormatter.toAnalyticsString(overallTime)
            if (segment != null) map["segment"] = segment
            if (pricedEventType != null) map["pricedEventType"] = pricedEventType
            // Merged last, so an extra field with the same key replaces a built-in entry. For
            // example, extraFields of time to "5" overrides the formatted time.
            map.putAll(extraFields)
            return map
        }

        /**
         * An empty companion object with no members. It only gives extension functions a target on
         * AdAnalyticInfo.Companion.
         */
        companion object
    }

    /**
     * This is abstract, with uuid as a String rather than a UUID. customParams is passed as given
     * for the implementation to merge or send.
     */
    fun onAdBannerCustomAction(
        uuid: String,
        action: String,
        type: String,
        source: String,
        placementId: String,
        customParams: Map<String, String?>
    )
}
