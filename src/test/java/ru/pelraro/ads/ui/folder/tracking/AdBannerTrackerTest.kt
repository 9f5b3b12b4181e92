/*
 * Checks AdBannerTracker against its visibility threshold. A 100 by 1000 px view sits in a
 * container that the activity gives only 10 px of height, and it is tracked with 50 as the
 * TrackingConfig's first value. After one main-looper task it must not have been reported through
 * onBannerShown. The listener records only shown banners and ignores the started and extra-viewed
 * callbacks.
 */
package ru.pelraro.ads.ui.folder.tracking

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity

/** Ads in the mail list: a banner counts as shown only once the configured percent of it is on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdBannerTrackerTest {

    private val shown = mutableListOf<FolderBanner>()

    private val listener = object : AdBannerTracker.BannerTrackingListener {
        override fun onBannerTrackingStarted(banner: FolderBanner) = Unit
        override fun onBannerShown(banner: FolderBanner) { shown += banner }
        override fun onBannerExtraViewed(banner: FolderBanner) = Unit
    }

    @Test
    fun bannerWithOnePercentOnScreenIsNotShownAtFiftyPercent() {
        // setup() drives the activity through create, start and resume so its window lays out
        // views.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // 10 of the banner's 1000 px rows are on screen: 1 percent.
        val list = FrameLayout(activity)
        val adView = View(activity)
        list.addView(adView, FrameLayout.LayoutParams(100, 1000))
        // Sizing the container to 10 px high clips its 1000 px child to its top rows.
        activity.setContentView(list, FrameLayout.LayoutParams(100, 10))
        // Runs pending main-thread work so layout is done before tracking starts.
        shadowOf(Looper.getMainLooper()).idle()
        val banner = FolderBanner("seg", listOf(AdProviderEntity.create(AdProviderType.MY_TARGET)), emptyList(),
            FolderBannerSettingsEntity(0, null, 0, false), null, null, 0)
        // Requires 50 percent on screen, so 1 percent must not count as shown.
        val tracker = AdBannerTracker(AdConfiguration.TrackingConfig(50, 0, 0), listener)

        tracker.trackBanner(adView, banner)
        // Runs exactly one queued main-looper task, giving the tracker a single chance to report
        // before untrackBanner stops it.
        shadowOf(Looper.getMainLooper()).runOneTask()
        tracker.untrackBanner(banner)

        assertEquals(emptyList<FolderBanner>(), shown)
    }
}
