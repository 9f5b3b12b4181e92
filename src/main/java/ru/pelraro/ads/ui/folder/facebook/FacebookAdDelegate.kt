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
     * Created at construction, so the getters and isAdLoaded have an object to read before the
     * first loadAd.
     */
    private var nativeBannerAd = createBannerAd()

    private fun createBannerAd() = viewFactory.createNativeBannerAd(context, placementId)

    /**
     * Missing SDK fields come back as empty strings, never null.
     */
    override fun getTitle(): String = nativeBannerAd.adHeadline.orEmpty()

    override fun getSubtitle(): String? = null

    override fun getAdvertiser(): String = nativeBannerAd.adCallToAction.orEmpty()

    override fun getDescription(): String = nativeBannerAd.adBodyText.orEmpty()

    override fun getCallToAction(): String? = null

    fun isAdLoaded(): Boolean = nativeBannerAd.isAdLoaded

    fun createAdOptionsView(context: Context, nativeAdLayout: FbNativeAdLayoutHolder): FbAdOptionsView =
        viewFactory.createAdOptionsView(
            context, nativeBannerAd, nativeAdLayout, FbAdOptionsView.Orientation.HORIZONTAL, 23
        )

    fun loadAd(nativeAdListener: FbAdListener) {
        // Every load builds a new ad object, so the getters, isAdLoaded and registerViews
        // afterwards refer only to the latest request.
        nativeBannerAd = createBannerAd()
        val config = nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener)
        val bid = banner.primaryProvider.bid
        // A bid is attached only when it has text. A null or empty bid loads without one.
        if (!bid.isNullOrEmpty()) {
            config.withBid(bid)
        }
        nativeBannerAd.loadAd(config.build())
    }

    fun registerViews(view: View, iconView: ImageView, clickableViews: MutableList<View>) {
        nativeBannerAd.registerViewForInteraction(view, iconView, clickableViews)
    }

}
