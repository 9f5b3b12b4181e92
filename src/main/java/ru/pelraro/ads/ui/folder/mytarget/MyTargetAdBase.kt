/*
 * MyTargetAdBase wraps one MyTargetNativeAd held in nativeAd, and nearly every property and view
 * call reads through it, falling back to an empty string, null, false or doing nothing while it is
 * unset. Loading runs separately: load and loadWithHandleData build a fresh ad through the
 * subclass's createAd, configure it and start the request. That ad is attached to this wrapper
 * only when it is passed to setLoadingListener. After that, its events reach the AdLoadingListener
 * through the weakly held MyTargetAdEventListener.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.my.target.nativeads.banners.NativePromoCard
import com.my.target.nativeads.views.MediaAdView
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.model.mytarget.MyTargetNativeAd
import ru.pelraro.ads.model.mytarget.ValidateResult
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.android_utils.ApplicationContext

@Suppress("CanBeParameter")
abstract class MyTargetAdBase(
    val applicationContext: ApplicationContext,
    private val bannerCache: MyTargetBannerCache,
    val config: AdConfiguration
) : InteractedMyTargetAd, LoadableMyTargetAd {
    private val mtConfig = config.mtConfig
    /**
     * Sent with every request from load and loadWithHandleData, and subclasses may override it.
     */
    protected open val version = 1
    /**
     * Each lambda maps a missing ad or missing field to an empty string, so even disclaimer yields
     * "" here rather than null.
     */
    override val title: String by DebuggableValue { nativeAd?.title.orEmpty() }
    override val callToAction: String by DebuggableValue { nativeAd?.ctaText.orEmpty() }
    override val disclaimer: String? by DebuggableValue { nativeAd?.disclaimer.orEmpty() }
    /**
     * Within this class it is assigned only in setLoadingListener. While it is null, isEnabled
     * returns false and registerView, unregisterView and attachContext do nothing.
     */
    override var nativeAd: MyTargetNativeAd? = null

    /**
     * The ad source identifies the ad in analytics events.
     */
    override val adId: String
        get() = adSource

    override val adType: String
        get() = type.name

    /**
     * The icon url keys per-ad state such as a colour already taken from the icon.
     */
    override val slotId: String
        get() = iconUrl.orEmpty()

    /**
     * The ad's icon bitmap; a holder that loads the image itself hands the bitmap to the ad here.
     */
    override var bitmap: Bitmap?
        get() = icon
        set(value) {
            // A null bitmap is ignored, so the current icon stays.
            value?.let { setIcon(it) }
        }

    abstract fun createAd(
        placementId: Int,
        appContext: Context
    ): MyTargetNativeAd

    override fun isEnabled(): Boolean = nativeAd != null

    val iconUrl: String?
        get() = nativeAd?.iconUrl

    /**
     * The handle data the ad was loaded from, kept as its advertising label.
     */
    val handleData: String?
        get() = nativeAd?.advertisingLabel

    val adSource: String
        get() = nativeAd?.domain.orEmpty()

    /**
     * A null callback leaves whatever callback the ad already has in place.
     */
    override fun setCloseOnAdChoicesClick(closeOnAdChoicesClick: (() -> Unit)?) {
        closeOnAdChoicesClick?.let { nativeAd?.setCloseOnAdChoicesClick(it) }
    }

    override val icon: Bitmap?
        get() = nativeAd?.icon

    fun setIcon(bitmap: Bitmap) {
        nativeAd?.setIcon(bitmap)
    }

    val imageUrl: String?
        get() = nativeAd?.imageUrl

    override val description: String
        get() = nativeAd?.description.orEmpty()

    override fun hasVideo(): Boolean = nativeAd?.isVideo ?: false

    val navigationType: String?
        get() = nativeAd?.navigationType

    /**
     * Opens the current ad's advertiser info with the given context; with no ad this does nothing.
     */
    override fun attachContext(context: Context) {
        nativeAd?.openAdvertiserInfo(context)
    }

    val ageRestrictions: String?
        get() = nativeAd?.advertiser

    val carouselCards: List<NativePromoCard>
        get() = nativeAd?.images.orEmpty()

    override val interactionViews: List<NativePromoCard>
        get() = carouselCards

    /**
     * Multi-line dump of the current ad's fields; nullable fields print as "null" when no ad is
     * set.
     */
    override fun toString(): String {
        return "type=$type" +
            "\nadSource=$adSource" +
            "\ntitle=$title" +
            "\ndescription=$description" +
            "\ncallToAction=$callToAction" +
            "\niconUrl=$iconUrl" +
            "\nimageUrl=$imageUrl" +
            "\nhasVideo=${hasVideo()}" +
            "\nageRestrictions=$ageRestrictions" +
            "\ndisclaimer=$disclaimer" +
            "\ncarouselCards=[\n${formatCarouselCards(carouselCards)}\n]" +
            "\nhandleData=$handleData" +
            "\n"
    }

    /**
     * Only the first maxCardsAmount cards are printed, one per line, tab-indented after the first.
     * For example, with a limit of 2 and five cards, the result is "0: title=...; ..." and "1:
     * ...", joined by a newline and a tab.
     */
    private fun formatCarouselCards(cards: List<NativePromoCard>): String {
        return cards
            .take(mtConfig.carouselConfig.maxCardsAmount)
            .mapIndexed { index: Int, card: NativePromoCard ->
                "$index: title=${card.title}; description=${card.description}; cta=${card.ctaText}; image=${card.image?.url}"
            }
            .joinToString(separator = "\n\t")
    }

    /**
     * Each call creates a new ad object. The experiment id from config travels with the request,
     * and the result is not stored in nativeAd here.
     */
    override fun load(
        placementId: Int,
        listener: MyTargetNativeAd.LoadListener,
        payload: Map<String, String?>
    ) {
        createNativeAd(placementId, payload, listener)
            .load(version, config.expId)
    }

    /**
     * Loads from the given data string with the same version but, unlike load, without the
     * experiment id.
     */
    override fun loadWithHandleData(
        placementId: Int,
        listener: MyTargetNativeAd.LoadListener,
        payload: Map<String, String?>,
        handleData: String
    ) {
        createNativeAd(placementId, payload, listener)
            .loadFromData(handleData, version)
    }

    override fun registerRootView(
        root: View,
        closeOnAdChoicesClick: (() -> Unit)?
    ) {
        // The close callback is set before registration, so it is in place once the view is bound.
        closeOnAdChoicesClick?.let { nativeAd?.setCloseOnAdChoicesClick(it) }
        nativeAd?.registerView(root)
    }

    override fun registerView(
        root: View,
        interactionViews: List<View>?,
        mediaAdView: MediaAdView?,
        closeOnAdChoicesClick: (() -> Unit)?
    ) {
        closeOnAdChoicesClick?.let { nativeAd?.setCloseOnAdChoicesClick(it) }
        nativeAd?.registerView(root, interactionViews, mediaAdView)
    }

    override fun unregisterView() {
        // Ads still held by the banner cache stay registered, and only ads the cache does not
        // contain are unregistered.
        nativeAd?.takeIf { !bannerCache.containsBanner(it) }?.unregisterView()
    }

    override fun validate(nativeAd: MyTargetNativeAd): ValidateResult {
        // Validates the ad passed in, which need not be the one currently stored.
        return NativeAdValidator.validate(nativeAd, type, config)
    }

    override fun setLoadingListener(
        nativeAd: MyTargetNativeAd,
        nativeAdListener: AdLoadingListener?
    ) {
        this.nativeAd = nativeAd
        // Replaces the load listener set in createNativeAd with the event wrapper. A null
        // AdLoadingListener clears the ad's listener instead.
        this.nativeAd?.setListener(nativeAdListener?.let { MyTargetAdEventListener(it) })
    }

    private fun createNativeAd(
        placementId: Int,
        payload: Map<String, String?>,
        listener: MyTargetNativeAd.LoadListener
    ): MyTargetNativeAd {
        // Ads are always created with the application context, never a view's context.
        val context = applicationContext.applicationContext
        return createAd(placementId, context).apply {
            setAdChoicesPlacement(5)
            // Every payload entry, including null values, is handed to the ad as an extra
            // parameter before the listener is attached.
            applyPayload(payload, this)
            setListener(listener)
        }
    }

    private fun applyPayload(
        payload: Map<String, String?>,
        mtNativeAd: MyTargetNativeAd
    ) {
        payload.forEach { (name, value) ->
            mtNativeAd.setExtraParam(name, value)
        }
    }

    private class MyTargetAdEventListener(listener: AdLoadingListener) : MyTargetNativeAd.LoadListener {

        /**
         * Held weakly, so the ad does not keep the listener alive; once it is collected, every
         * event below is dropped.
         */
        private val listenerRef = WeakReference(listener)

        override fun onAdShown(mtNativeAd: MyTargetNativeAd) {
            // The shown ad is marked as used before the show is reported.
            mtNativeAd.stop()
            // The shown event is reported to the listener as onAdLoading.
            listenerRef.get()?.onAdLoading()
        }

        override fun onNoAd(description: String) {
            listenerRef.get()?.onAdFailed(description)
        }

        override fun onClick() {
            listenerRef.get()?.onAdClicked()
        }

        override fun onLoad(mtNativeAd: MyTargetNativeAd) {
            listenerRef.get()?.onAdLoaded()
        }

        override fun onVideoCompleted() {
            // Video events reach only listeners that also implement AdLoadingWithVideoListener;
            // other listeners silently skip them.
            val listener = listenerRef.get() as? AdLoadingWithVideoListener
            listener?.onVideoCompleted()
        }

        override fun onVideoPause() {
            val listener = listenerRef.get() as? AdLoadingWithVideoListener
            listener?.onVideoPause()
        }

        override fun onVideoPlay() {
            val listener = listenerRef.get() as? AdLoadingWithVideoListener
            listener?.onVideoPlay()
        }

    }
}
