/*
 * Builds the snackbar ad view from a cached myTarget banner and wires up its analytics. loadAd
 * calls the repository for the snackbar placement. getAdView later reads that placement's banner
 * from bannerCache and picks a multiformat or plain banner layout depending on whether the ad has
 * an icon. It then attaches a fresh MyTargetMultiformatAd through the holder and starts a
 * VisibilityTracker. Tracker, loading and click events all go to funnelAnalytics with
 * analyticInfo.
 */
package ru.pelraro.ads.ui.snackbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdFunnelAnalytics
import ru.pelraro.ads.R
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.MyTargetProvider
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.holders.DisclaimerFolderBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.MyTargetAdBase
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatAd
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatHolderSdk
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerHolder
import ru.pelraro.ads.ui.folder.tracking.VisibilityTracker
import ru.pelraro.ads.utils.removeFontScale
import ru.pelraro.android_utils.ApplicationContext

class AdSnackbarBinder(context: Context) {
    private val appContext = ApplicationContext(context)
    private val bannerRepository = AdEntryPoint.getMyTargetBannerRepository(context)
    /**
     * Internal so SnackbarClickListener can report dismissals through the same analytics with the
     * same analyticInfo.
     */
    internal val funnelAnalytics = AdEntryPoint.getAdFunnelAnalytics(context)
    private val bannerCache = AdEntryPoint.getMyTargetBannerCache(context)
    private val adConfiguration = AdEntryPoint.getAdConfiguration(context)
    private val logger = AdEntryPoint.getLogger(context)
    /**
     * The same provider, and so the same placementId, is used for loading in loadAd and for the
     * cache key in getAdView.
     */
    private val provider = MyTargetProvider(AdProviderType.MY_TARGET_MULTIFORMAT_SDK_ONLY, adConfiguration.mtConfig.snackbarPlacement)
    /**
     * Thresholds come from trackingConfig.
     */
    private val visibilitySettings = with(adConfiguration.trackingConfig) {
        VisibilityTracker.Settings(
            visibilitySquare = minHeightPercentForTracking.toFloat(),
            visibilityDurationMillis = minShownTimeForTracking.toLong(),
            visibilityExtraDurationMillis = extraShownTimeForTracking.toLong()
        )
    }

    /**
     * Shared by every funnel event from this binder and its click listener, so all snackbar events
     * carry the same placement and provider fields.
     */
    internal val analyticInfo = AdAnalytics.AdAnalyticInfo(
            provider.placementId.toString(),
            provider.providerType,
            provider.sourceType,
            "mail_sent_snackbar"
    )

    private fun createMultiformatAd(): MyTargetMultiformatAd {
        return MyTargetMultiformatAd(appContext, bannerCache, adConfiguration, AdProviderType.MY_TARGET_MULTIFORMAT_SDK_ONLY)
    }

    private fun createMultiformatHolder(adView: View): MyTargetMultiformatHolderSdk {
        return MyTargetMultiformatHolderSdk(adView, adConfiguration, true)
    }

    private fun createMultiformatLayout(layoutInflater: LayoutInflater): FrameLayout {
        return FrameLayout(appContext.applicationContext).apply {
            id = R.id.root_view
            addView(layoutInflater.inflate(R.layout.item_placeholder_multiformat, null))
            addView(layoutInflater.inflate(R.layout.item_banner_multiformat_sdk_snackbar, null))
        }
    }

    private fun createBannerHolder(adView: View): MyTargetBannerHolder {
        return MyTargetBannerHolder(adView, adConfiguration)
    }

    private fun createBannerLayout(layoutInflater: LayoutInflater): FrameLayout {
        return FrameLayout(appContext.applicationContext).apply {
            id = R.id.root_view
            addView(layoutInflater.inflate(R.layout.item_placeholder_banner, null))
            addView(layoutInflater.inflate(R.layout.item_banner_mytarget_snackbar, null))
        }
    }

    /**
     * Returns null when snackbar ads are disabled or no banner is cached for the placement. It
     * never starts a load itself, so the banner must already be in bannerCache.
     */
    fun getAdView(layoutInflater: LayoutInflater): View? {
        if (!adConfiguration.mtConfig.snackbarAdEnabled) {
            return null
        }
        val ad = bannerCache.getBanner(MyTargetBannerCache.createKey(provider.placementId))
        val hasIcon = ad?.icon != null

        // An ad with an icon gets the multiformat layout and holder. Anything else, including a
        // missing ad, gets the plain banner layout and holder.
        val layout = if (hasIcon) createMultiformatLayout(layoutInflater) else createBannerLayout(layoutInflater)
        val adContainer = layout.findViewById<View>(R.id.ad_container)
        removeFontScale(adContainer)

        val binder: DisclaimerFolderBannerHolder
        val holder: MyTargetHolder

        if (hasIcon) {
            val multiformatHolder = createMultiformatHolder(layout)
            binder = multiformatHolder
            holder = multiformatHolder
        } else {
            val bannerHolder = createBannerHolder(layout)
            binder = bannerHolder
            holder = bannerHolder
        }
        // The holder and click listener are set up before the null check, so with no cached ad a
        // layout is still inflated but null is returned.
        binder.clickListener = SnackbarClickListener(ad, layout, this)
        if (ad == null) {
            return null
        }

        // A new multiformat ad object is created on each call, whichever layout was chosen. SHOWN
        // is sent from its onAdLoading, not from visibility tracking.
        val multiformatAd: MyTargetAdBase = createMultiformatAd()
        multiformatAd.setLoadingListener(ad, object : AdLoadingListener {
            override fun onAdLoading() {
                funnelAnalytics.dispatchEvent(AdFunnelAnalytics.AnalyticEvent.SHOWN, analyticInfo)
            }

            override fun onAdLoaded() {

            }

            override fun onAdFailed(reason: String) {

            }

            override fun onAdClicked() {
                funnelAnalytics.dispatchEvent(AdFunnelAnalytics.AnalyticEvent.CLICK, analyticInfo)
            }
        })
        holder.attachAd(multiformatAd, logger)
        // The tracker is not kept in a field. Only onExtraDurationElapsed is overridden, so
        // reaching the show threshold sends nothing and EXTRA_TIMER marks the extra duration.
        with(VisibilityTracker(visibilitySettings)) {
            setVisibilityListener(object : VisibilityTracker.VisibilityListener {
                override fun onExtraDurationElapsed() {
                    funnelAnalytics.dispatchEvent(AdFunnelAnalytics.AnalyticEvent.EXTRA_TIMER, analyticInfo)
                }
            })
            startTracking(layout)
            // Sent right after startTracking, before the posted first visibility check has run.
            funnelAnalytics.dispatchEvent(AdFunnelAnalytics.AnalyticEvent.START_TRACKING, analyticInfo)
        }
        // getVisibleAreaPercent returns 0 for any visibility other than VISIBLE.
        layout.visibility = View.VISIBLE

        return layout
    }

    fun loadAd() {
        if (adConfiguration.mtConfig.snackbarAdEnabled) {
            // Does nothing when snackbar ads are disabled, matching the first check in getAdView.
            bannerRepository.loadUniquePlacementBanner(provider)
        }
    }
}
