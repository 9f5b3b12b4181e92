/*
 * Adds carousel-specific events on top of AnalyticsDelegate. A successful request also reports the
 * loaded ad's interaction view count, and two extra methods forward bad-ad flags and per-card
 * image timing straight to AdAnalytics.
 */
package ru.pelraro.ads.ui.folder.mytarget.carousel

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.folder.mytarget.AnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd

internal class CarouselAnalyticsDelegate(
        adAnalytics: AdAnalytics
) : AnalyticsDelegate(adAnalytics) {

    override fun reportRequestOk(
            banner: FolderBanner,
            myTargetAd: InteractedMyTargetAd,
            placementId: String,
            loadingAnalyticsTime: String,
            sourceType: AdProviderEntity.SourceType,
            type: String
    ) {
        super.reportRequestOk(banner, myTargetAd, placementId, loadingAnalyticsTime, sourceType, type)
        // Runs after the base report, so the generic event is sent first. The carousel event
        // carries the number of interaction views.
        adAnalytics.onAdMtCarouselLoaded(myTargetAd.interactionViews.size)
    }

    fun trackBadAd(
            isTitleEmpty: Boolean,
            isDescriptionEmpty: Boolean,
            isCtaEmpty: Boolean
    ) {
        adAnalytics.onAdMtCarouselBadAd(isTitleEmpty, isDescriptionEmpty, isCtaEmpty)
    }

    /**
     * Called by CardsImagesLoader for remote loads. toDurationBuckets is the speed category from
     * LoadAdsTimeFormatter, and loadedInTime tells whether the card was still ahead of the visible
     * position.
     */
    fun trackCardImageLoaded(
            index: Int,
            toDurationBuckets: String,
            loadedInTime: Boolean
    ) {
        adAnalytics.onAdMtCarouselImageLoaded(index, toDurationBuckets, loadedInTime)
    }
}
