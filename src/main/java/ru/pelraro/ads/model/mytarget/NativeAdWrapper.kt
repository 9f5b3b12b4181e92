/*
 * Adapts a myTarget NativeAd to the MyTargetNativeAd interface so callers never touch the SDK
 * object directly. Most getters read from nativeAd.banner, which may be null, so each falls back
 * to null, an empty string, an empty list or false. setListener should run before load or
 * loadFromData, because only the SDK listener it installs records loadedAt and forwards results.
 * Two wrappers count as equal when they wrap the same NativeAd.
 */
package ru.pelraro.ads.model.mytarget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.my.target.common.models.IAdLoadingError
import com.my.target.nativeads.NativeAd
import com.my.target.nativeads.banners.NativePromoBanner
import com.my.target.nativeads.banners.NativePromoCard
import com.my.target.nativeads.views.MediaAdView

internal class NativeAdWrapper(private val nativeAd: NativeAd) : MyTargetNativeAd {

    private var listener: MyTargetNativeAd.LoadListener? = null
    private var data: String? = null
    private var loadedAt: Long? = null

    /**
     * Wraps the given LoadListener in an SDK listener. Each SDK callback is forwarded, and onLoad
     * and onShow pass this wrapper rather than the SDK object, so receivers only ever see a
     * MyTargetNativeAd.
     */
    private fun createNativeAdListener(listener: MyTargetNativeAd.LoadListener) = object : NativeAd.NativeAdListener {

        override fun onClick(ad: NativeAd) {
            listener.onClick()
        }

        override fun onLoad(banner: NativePromoBanner, ad: NativeAd) {
            // The timestamp is stored before listener.onLoad runs, so loadTime already returns it
            // inside that callback.
            loadedAt = System.currentTimeMillis()
            listener.onLoad(this@NativeAdWrapper)
        }

        override fun onNoAd(error: IAdLoadingError, ad: NativeAd) {
            // The SDK error is flattened to "code: message", so code 3 with message "timeout"
            // becomes "3: timeout".
            listener.onNoAd("${error.code}: ${error.message}")
        }

        override fun onShow(ad: NativeAd) {
            listener.onAdShown(this@NativeAdWrapper)
        }

        override fun onVideoComplete(ad: NativeAd) {
            listener.onVideoCompleted()
        }

        override fun onVideoPause(ad: NativeAd) {
            listener.onVideoPause()
        }

        override fun onVideoPlay(ad: NativeAd) {
            listener.onVideoPlay()
        }
    }

    /**
     * The stored string is what advertisingLabel returns; loadFromData also calls this with its
     * payload.
     */
    fun setData(data: String) {
        this.data = data
    }

    override val ctaText: String?
        get() = nativeAd.banner?.ctaText

    override val advertisingLabel: String?
        get() = data

    override fun setCloseOnAdChoicesClick(closeOnAdChoicesClick: () -> Unit) {
        // shouldCloseAutomatically returns false, so the SDK does not close the ad itself and
        // calls closeIfAutomaticallyDisabled instead. That leaves closing to the supplied
        // callback, which is why onCloseAutomatically does nothing.
        nativeAd.adChoicesOptionListener = object : NativeAd.NativeAdChoicesOptionListener {
            override fun closeIfAutomaticallyDisabled(ad: NativeAd) {
                closeOnAdChoicesClick()
            }

            override fun onCloseAutomatically(ad: NativeAd) {}

            override fun shouldCloseAutomatically(): Boolean {
                return false
            }
        }
    }

    override val iconUrl: String?
        get() = nativeAd.banner?.icon?.url

    override val icon: Bitmap?
        get() = nativeAd.banner?.image?.bitmap

    override fun setIcon(bitmap: Bitmap) {
        nativeAd.banner?.image?.bitmap = bitmap
    }

    /**
     * A null adSource becomes an empty string, keeping domain non-null.
     */
    override val domain: String
        get() = nativeAd.adSource.orEmpty()

    override val description: String?
        get() = nativeAd.banner?.description

    override val imageUrl: String?
        get() = nativeAd.banner?.image?.url

    override val title: String?
        get() = nativeAd.banner?.title

    override val isVideo: Boolean
        get() = nativeAd.banner?.hasVideo() ?: false

    /**
     * Hashes the wrapped NativeAd so that it agrees with equals.
     */
    override fun hashCode(): Int = nativeAd.hashCode()

    override val navigationType: String
        get() = nativeAd.banner?.domain.orEmpty()

    override fun openAdvertiserInfo(context: Context) {
        nativeAd.handleAdChoicesClick(context)
    }

    override val advertiser: String?
        get() = nativeAd.banner?.ageRestrictions

    override val images: List<NativePromoCard>
        get() = nativeAd.banner?.cards ?: emptyList()

    override val category: String?
        get() = nativeAd.banner?.disclaimer

    override fun load(cachePolicy: Int, expId: String) {
        // The cache policy is set before load() so the request uses it. An empty expId is skipped,
        // so no "exp_id" parameter is added for it.
        nativeAd.cachePolicy = cachePolicy
        expId.takeIf { it.isNotEmpty() }?.also {
            nativeAd.customParams.setCustomParam("exp_id", it)
        }
        nativeAd.load()
    }

    override fun stop() {
        isLoaded = true
    }

    override val adChoicesIcon: Bitmap?
        get() = nativeAd.banner?.icon?.bitmap

    override fun setExtraParam(paramName: String, value: String?) {
        nativeAd.customParams.setCustomParam(paramName, value)
    }

    override fun registerView(root: View, interactionViews: List<View>?, mediaAdView: MediaAdView?) {
        nativeAd.registerView(root, interactionViews, mediaAdView)
    }

    override val disclaimer: String?
        get() = nativeAd.banner?.disclaimer

    override fun setAdChoicesPlacement(value: Int) {
        nativeAd.adChoicesPlacement = value
    }

    override val loadTime: Long?
        get() = loadedAt

    override var isLoaded: Boolean = false
        private set

    override fun unregisterView() {
        nativeAd.unregisterView()
    }

    /**
     * Passing null clears both the stored listener and the SDK listener. A new value replaces the
     * SDK listener with one that forwards to it.
     */
    override fun setListener(value: MyTargetNativeAd.LoadListener?) {
        listener = value
        nativeAd.listener = value?.let { createNativeAdListener(it) }
    }

    /**
     * Overrides the load timestamp that onLoad records; null makes loadTime null again.
     */
    fun setLoadedAt(loadedAt: Long?) {
        this.loadedAt = loadedAt
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The javaClass check means only another NativeAdWrapper can be equal; equality then
        // depends only on the wrapped nativeAd.
        if (javaClass != other?.javaClass) {
            return false
        }

        other as NativeAdWrapper

        if (nativeAd != other.nativeAd) {
            return false
        }

        return true
    }

    /**
     * Feeds an already fetched payload to the SDK instead of requesting one, with the cache policy
     * applied first. Unlike load, no exp_id parameter is set here.
     */
    override fun loadFromData(data: String, cachePolicy: Int) {
        setData(data)
        nativeAd.cachePolicy = cachePolicy
        nativeAd.handleData(data)
    }

    companion object {
        /**
         * Builds a new NativeAd for the placement id, bound to the given context.
         */
        fun create(placementId: Int, appContext: Context) = NativeAdWrapper(NativeAd(placementId, appContext))
    }
}
