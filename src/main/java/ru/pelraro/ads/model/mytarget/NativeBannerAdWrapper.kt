/*
 * Adapts a myTarget NativeBannerAd to the same MyTargetNativeAd interface as the full native ad,
 * for banners that carry no main image, cards or video. Those members return fixed values: icon
 * and imageUrl are null, images is empty and isVideo is false. Text getters return empty strings
 * instead of null when the banner is absent. Loading works as in the native wrapper: setListener
 * installs an SDK listener that stamps loadedAt and forwards callbacks. load and loadFromData then
 * start the request.
 */
package ru.pelraro.ads.model.mytarget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.my.target.common.models.IAdLoadingError
import com.my.target.nativeads.NativeBannerAd
import com.my.target.nativeads.banners.NativeBanner
import com.my.target.nativeads.banners.NativePromoCard
import com.my.target.nativeads.views.MediaAdView

internal class NativeBannerAdWrapper(private val nativeAd: NativeBannerAd) : MyTargetNativeAd {
    override val loadTime: Long?
        get() = loadedAt

    override val isLoaded: Boolean
        get() = loaded

    private var listener: MyTargetNativeAd.LoadListener? = null

    private val placeholder: String = ""
    /**
     * images returns this empty list. hasVideo is only assigned by its initializer, so isVideo
     * stays false.
     */
    private val cards = emptyList<NativePromoCard>()
    private var hasVideo = false


    override val ctaText: String?
        get() = nativeAd.banner?.ctaText

    private var data: String? = null
    private var loadedAt: Long? = null
    private var loaded: Boolean = false

    override val advertisingLabel: String?
        get() = data

    fun setData(data: String) {
        this.data = data
    }

    /**
     * Automatic closing is refused, so the SDK calls closeIfAutomaticallyDisabled, which runs the
     * supplied callback.
     */
    override fun setCloseOnAdChoicesClick(closeOnAdChoicesClick: () -> Unit) {
        nativeAd.adChoicesOptionListener = object : NativeBannerAd.NativeBannerAdChoicesOptionListener {
            override fun closeIfAutomaticallyDisabled(ad: NativeBannerAd) {
                closeOnAdChoicesClick()
            }

            override fun onCloseAutomatically(ad: NativeBannerAd) {
            }

            override fun shouldCloseAutomatically(): Boolean {
                return false
            }

        }
    }

    override val iconUrl: String?
        get() = nativeAd.banner?.icon?.url

    /**
     * No bitmap is kept for the icon, and setIcon discards its argument. The icon is reachable
     * only through iconUrl and adChoicesIcon.
     */
    override val icon: Bitmap?
        get() = null

    override fun setIcon(bitmap: Bitmap) {
    }

    override val domain: String
        get() = nativeAd.adSource ?: ""

    /**
     * Declared non-null, so a missing banner yields "" rather than null; title, advertiser,
     * category and disclaimer follow the same rule.
     */
    override val description: String
        get() = nativeAd.banner?.description ?: ""

    // Banner ads carry no main image.
    override val imageUrl: Nothing? = null

    override val title: String
        get() = nativeAd.banner?.title ?: ""

    override val isVideo: Boolean
        get() = hasVideo

    override fun hashCode(): Int {
        return nativeAd.hashCode()
    }

    override val navigationType: String
        get() = nativeAd.banner?.domain ?: ""

    override fun openAdvertiserInfo(context: Context) {
        nativeAd.handleAdChoicesClick(context)
    }

    override val advertiser: String
        get() = nativeAd.banner?.ageRestrictions ?: ""

    override val images: List<NativePromoCard>
        get() = cards

    override val category: String
        get() = nativeAd.banner?.disclaimer ?: ""

    override fun stop() {
        loaded = true
    }

    override val adChoicesIcon: Bitmap?
        get() = nativeAd.banner?.icon?.bitmap

    override fun setExtraParam(paramName: String, value: String?) {
        nativeAd.customParams.setCustomParam(paramName, value)
    }

    override fun registerView(root: View, interactionViews: List<View>?, mediaAdView: MediaAdView?) {
        // mediaAdView is ignored; only the root and interaction views are registered with the SDK.
        nativeAd.registerView(root, interactionViews)
    }

    override val disclaimer: String
        get() = nativeAd.banner?.disclaimer ?: ""

    override fun setAdChoicesPlacement(value: Int) {
        nativeAd.adChoicesPlacement = value
    }

    override fun unregisterView() {
        nativeAd.unregisterView()
    }

    override fun load(cachePolicy: Int, expId: String) {
        // Both the optional exp_id and the cache policy are applied before load() starts the
        // request. An empty expId adds no parameter.
        expId.takeIf { it.isNotEmpty() }?.also {
            nativeAd.customParams.setCustomParam("exp_id", it)
        }
        nativeAd.cachePolicy = cachePolicy
        nativeAd.load()
    }

    override fun setListener(value: MyTargetNativeAd.LoadListener?) {
        listener = value
        // Null clears the SDK listener. Otherwise a fresh forwarding listener is created around
        // the new value.
        nativeAd.listener = value?.let { createListener(it) }
    }

    /**
     * Stores the payload as advertisingLabel, sets the cache policy, then hands the payload to the
     * SDK without a network request.
     */
    override fun loadFromData(data: String, cachePolicy: Int) {
        setData(data)
        nativeAd.cachePolicy = cachePolicy
        nativeAd.handleData(data)
    }

    /**
     * Overrides only click, load, no-ad and show. The LoadListener video callbacks are never
     * called from this wrapper.
     */
    private fun createListener(listener: MyTargetNativeAd.LoadListener) = object : NativeBannerAd.NativeBannerAdListener {

        override fun onClick(ad: NativeBannerAd) {
            listener.onClick()
        }


        override fun onLoad(banner: NativeBanner, ad: NativeBannerAd) {
            loadedAt = System.currentTimeMillis()
            listener.onLoad(this@NativeBannerAdWrapper)
        }

        override fun onNoAd(error: IAdLoadingError, ad: NativeBannerAd) {
            // The error becomes "code: message", for example "3: timeout".
            listener.onNoAd("${error.code}: ${error.message}")
        }

        override fun onShow(ad: NativeBannerAd) {
            listener.onAdShown(this@NativeBannerAdWrapper)
        }
    }


    /**
     * Overrides the timestamp set in onLoad; null clears loadTime.
     */
    fun setLoadedAt(loadedAt: Long?) {
        this.loadedAt = loadedAt
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Equal only to another NativeBannerAdWrapper wrapping the same NativeBannerAd, consistent
        // with hashCode.
        if (javaClass != other?.javaClass) {
            return false
        }

        other as NativeBannerAdWrapper

        if (nativeAd != other.nativeAd) {
            return false
        }

        return true
    }

    companion object {
        fun create(placementId: Int, appContext: Context): NativeBannerAdWrapper {
            return NativeBannerAdWrapper(NativeBannerAd(placementId, appContext))
        }
    }

}
