/*
 * Starts one VisibilityTracker per banner UUID and forwards its events to a
 * BannerTrackingListener. trackBanner stores the tracker in trackers and reports that tracking
 * started. onShow adds the UUID to trackedBanners, so the banner is never tracked again.
 * untrackBanner stops the tracker and drops it.
 */
package ru.pelraro.ads.ui.folder.tracking

import android.view.View
import java.util.UUID
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.data.FolderBanner

class AdBannerTracker(config: AdConfiguration.TrackingConfig, private val trackingListener: BannerTrackingListener) {
    private val trackers = hashMapOf<UUID, VisibilityTracker>()
    private val visibilitySettings = VisibilityTracker.Settings(
            visibilitySquare = config.minHeightPercentForTracking.toFloat(),
            visibilityDurationMillis = config.minShownTimeForTracking.toLong(),
            visibilityExtraDurationMillis = config.extraShownTimeForTracking.toLong()
    )
    private val trackedBanners = hashSetOf<UUID>()

    fun trackBanner(adView: View, banner: FolderBanner) {
        if (banner.isExpired) {
            return
        }
        // Skips banners already shown, banners already being tracked and views that are detached.
        // A banner untracked before onShow is in neither collection, so it can be tracked again.
        if (trackedBanners.contains(banner.uuid) || trackers.containsKey(banner.uuid) || !adView.isAttachedToWindow) {
            return
        }

        val tracker = VisibilityTracker(visibilitySettings)
        tracker.setVisibilityListener(object : VisibilityTracker.VisibilityListener {
            override fun onExtraDurationElapsed() {
                trackingListener.onBannerExtraViewed(banner)
            }

            override fun onShow() {
                trackingListener.onBannerShown(banner)
                trackedBanners.add(banner.uuid)
            }
        })
        trackers[banner.uuid] = tracker
        tracker.startTracking(adView)
        trackingListener.onBannerTrackingStarted(banner)
    }

    /**
     * Leaves trackedBanners untouched. A tracker that stopped itself after the extra duration
     * stays in trackers until this is called.
     */
    fun untrackBanner(banner: FolderBanner) {
        val tracker = trackers.remove(banner.uuid)
        tracker?.stopTracking()
    }

    interface BannerTrackingListener {
        fun onBannerTrackingStarted(banner: FolderBanner)
        fun onBannerShown(banner: FolderBanner)
        fun onBannerExtraViewed(banner: FolderBanner)
    }
}
