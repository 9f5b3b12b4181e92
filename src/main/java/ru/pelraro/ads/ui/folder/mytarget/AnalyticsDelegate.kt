/*
 * Forwards myTarget ad events to AdAnalytics, taking the banner's position and current provider
 * index from the FolderBanner and the ad id from the ad. startTimer stores a start moment, and the
 * bound, click and shown reports attach the milliseconds since then, so startTimer must run first.
 * Subclasses may override the open reports; reportVideoLoad does nothing here.
 */
package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity

open class AnalyticsDelegate(protected val adAnalytics: AdAnalytics) {
	/**
	 * Zero until startTimer runs, and shared by every timed report.
	 */
	private var startTime = 0L

	/**
	 * Example: startTimer at 1000 ms and a report at 1750 ms gives 750; without startTimer, the
	 * result is the whole current wall-clock time.
	 */
	private fun elapsedTime() = System.currentTimeMillis() - startTime

	fun startTimer() {
		startTime = System.currentTimeMillis()
	}

	/**
	 * Empty here, so load time is sent only if a subclass overrides it.
	 */
	open fun reportVideoLoad(
		banner: FolderBanner,
		myTargetAd: InteractedMyTargetAd,
		placementId: String,
		videoLoadTime: String,
		) {
	}

	open fun reportBannerBound(
		banner: FolderBanner,
		myTargetAd: InteractedMyTargetAd,
		placementId: String,
		type: String,
		sourceType: String,
		) {
		adAnalytics.onAdMtBannerBound(
			banner.position,
			banner.indexOfCurrentProvider(),
			myTargetAd.adId,
			placementId,
			sourceType,
			type,
			elapsedTime()
		)
	}

	fun reportNoBitmap(
		myTargetAd: InteractedMyTargetAd
	) {
		// Keyed only by slot and ad id, with no banner data.
		adAnalytics.noBitmapAfterRegisterView(myTargetAd.slotId, myTargetAd.adId)
	}

	open fun reportBannerClick(
		banner: FolderBanner,
		myTargetAd: InteractedMyTargetAd,
		placementId: String,
		type: String,
		sourceType: String,
		) {
		adAnalytics.adMTBannerClick(
			banner.position,
			banner.indexOfCurrentProvider(),
			myTargetAd.adId,
			placementId,
			type,
			sourceType,
			elapsedTime()
		)
	}

	open fun reportBannerShown(
		banner: FolderBanner,
		myTargetAd: InteractedMyTargetAd,
		placementId: String,
		type: String,
		) {
		adAnalytics.adMTBannerShown(banner.position, banner.indexOfCurrentProvider(), myTargetAd.adId, placementId, type, elapsedTime())
	}

	fun reportVideoNotStarted(
		banner: FolderBanner,
		myTargetAd: InteractedMyTargetAd,
		placementId: String,
		) {
		// Video events send only position, ad id and placement, with no provider index or elapsed
		// time.
		adAnalytics.onAdMtVideoNotStarted(banner.position, myTargetAd.adId, placementId)
	}

	fun reportVideoCompleted(
		banner: FolderBanner,
		myTargetAd: InteractedMyTargetAd,
		placementId: String,
		) {
		adAnalytics.onAdMtVideoCompleted(banner.position, myTargetAd.adId, placementId)
	}

	fun reportVideoPause(
		banner: FolderBanner,
		myTargetAd: InteractedMyTargetAd,
		placementId: String,
		) {
		adAnalytics.onAdMtVideoPause(banner.position, myTargetAd.adId, placementId)
	}

	open fun reportRequestOk(
		banner: FolderBanner,
		myTargetAd: InteractedMyTargetAd,
		placementId: String,
		loadingAnalyticsTime: String,
		sourceType: AdProviderEntity.SourceType,
		type: String,
		) {
		// Sends the source type's enum name; no elapsed time is added, and the caller supplies the
		// load time as text.
		adAnalytics.adMTRequestOk(
			banner.position,
			banner.indexOfCurrentProvider(),
			myTargetAd.adId,
			loadingAnalyticsTime,
			placementId,
			sourceType.name,
			type
		)
	}

	fun reportRequestError(
		reason: String,
		banner: FolderBanner,
		myTargetAd: InteractedMyTargetAd,
		placementId: String,
		loadingAnalyticsTime: String,
		type: String,
		) {
		adAnalytics.adMTRequestError(
			reason,
			banner.position,
			banner.indexOfCurrentProvider(),
			myTargetAd.adId,
			loadingAnalyticsTime,
			placementId,
			type
		)
	}
}
