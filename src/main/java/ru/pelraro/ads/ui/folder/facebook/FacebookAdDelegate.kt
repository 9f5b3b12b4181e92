/*
 * Wraps one native banner ad and presents its text to the banners adapter as a folder banner
 * model. The ad object comes from the view factory and is replaced with a new one at the start of
 * every loadAd call. The text properties, isAdLoaded, the options view and the view registration
 * all use whichever ad is current when they are called. So the options view and the registered
 * views belong to the ad from the latest load.
 */
package ru.pelraro.ads.ui.folder.facebook

import android.content.Context
import android.view.View
import android.widget.ImageView
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.sdk.FbAdListener
import ru.pelraro.facebook.ads.sdk.FbAdOptionsView
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder

internal open class FacebookAdDelegate(
    private val context: Context,
    private val banner: FolderBanner,
    private val placementId: String,
    val viewFactory: FacebookViewFactory
) : BannersAdapter.FolderBannerModel {

    /**
     * An ad exists from construction, so the properties and isAdLoaded have an object to query
     * before the first load.
     */
    private var nativeBannerAd = createBannerAd()

    private fun createBannerAd() = viewFactory.createNativeBannerAd(context, placementId)

    /**
     * Missing SDK fields come back as empty strings, never null; the call to action is shown as the
     * advertiser, so the call-to-action text is empty.
     */
    override val title: String get() = nativeBannerAd.getAdHeadline().orEmpty()

    override val subtitle: String? get() = null

    override val advertiser: String get() = nativeBannerAd.getAdCallToAction().orEmpty()

    override val description: String get() = nativeBannerAd.getAdBodyText().orEmpty()

    override val callToAction: String get() = ""

    fun isAdLoaded(): Boolean = nativeBannerAd.isAdLoaded()

    /**
     * The options view is built for the current ad in horizontal orientation, so it must be
     * created again after each reload.
     */
    fun createAdOptionsView(context: Context, nativeAdLayout: FbNativeAdLayoutHolder): FbAdOptionsView =
        viewFactory.createAdOptionsView(
            context, nativeBannerAd, nativeAdLayout, FbAdOptionsView.Orientation.HORIZONTAL, 23
        )

    fun loadAd(nativeAdListener: FbAdListener) {
        // Each request gets a new ad object instead of reusing one that has already been loaded.
        nativeBannerAd = createBannerAd()
        val config = nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener)
        val bid = banner.primaryProvider.fbBid
        // The bid is attached only when it is neither null nor empty; otherwise the request uses
        // the placement alone.
        if (!bid.isNullOrEmpty()) {
            config.withBid(bid)
        }
        nativeBannerAd.loadAd(config.build())
    }

    fun registerViews(view: View, iconView: ImageView, clickableViews: MutableList<View>) {
        nativeBannerAd.registerViewForInteraction(view, iconView, clickableViews)
    }

}
