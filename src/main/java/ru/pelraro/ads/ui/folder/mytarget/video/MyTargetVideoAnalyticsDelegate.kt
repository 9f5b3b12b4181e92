/*
 * Extends the shared myTarget analytics with video events: each override first runs the base
 * report, then sends the matching onAdMtVideo event with the banner position, ad id and placement.
 * Play events also carry a first-play flag held in this instance, so all reports passing through
 * one delegate share that flag.
 */
package ru.pelraro.ads.ui.folder.mytarget.video

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.folder.mytarget.AnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd

internal class MyTargetVideoAnalyticsDelegate(
    adAnalytics: AdAnalytics
) : AnalyticsDelegate(adAnalytics) {

    // Set once the first play event has been reported
    private var videoPlayStarted: Boolean = false

    override fun reportBannerClick(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, type: String, sourceType: String) {
        super.reportBannerClick(banner, myTargetAd, placementId, type, sourceType)
        adAnalytics.onAdMtVideoClicked(banner.position, myTargetAd.adId, placementId)
    }

    override fun reportRequestOk(
        banner: FolderBanner,
        myTargetAd: InteractedMyTargetAd,
        placementId: String,
        loadingAnalyticsTime: String,
        sourceType: AdProviderEntity.SourceType,
        type: String
    ) {
        super.reportRequestOk(banner, myTargetAd, placementId, loadingAnalyticsTime, sourceType, type)
        // The source type is sent by its enum name, next to the loading time string.
        adAnalytics.onAdMtVideoLoaded(banner.position, myTargetAd.adId, placementId, sourceType.name, loadingAnalyticsTime)
    }

    override fun reportBannerShown(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, type: String) {
        super.reportBannerShown(banner, myTargetAd, placementId, type)
        adAnalytics.onAdMtVideoShown(banner.position, myTargetAd.adId, placementId)
    }

    override fun reportVideoLoad(banner: FolderBanner, myTargetAd: InteractedMyTargetAd, placementId: String, videoLoadTime: String) {
        super.reportVideoLoad(banner, myTargetAd, placementId, videoLoadTime)
        // The last argument is true only for the first video load this delegate reports: the first
        // call sends true and every later call sends false, because the flag is set afterwards and
        // never cleared.
        adAnalytics.onAdMtVideoPlay(banner.position, myTargetAd.adId, placementId, videoLoadTime, !videoPlayStarted)
        videoPlayStarted = true
    }
}
