/*
 * Declares the contract of a myTarget native ad: loading from the network or from data, a listener
 * for load, show, click and video events, view registration, and read-only creative fields.
 * isExpired has the only method body and derives expiry from loadTime, so cache code can test any
 * implementation.
 */
package ru.pelraro.ads.model.mytarget

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.my.target.nativeads.banners.NativePromoCard
import com.my.target.nativeads.views.MediaAdView

interface MyTargetNativeAd {
    interface LoadListener {
        fun onLoad(mtNativeAd: MyTargetNativeAd)

        fun onNoAd(description: String)

        fun onAdShown(mtNativeAd: MyTargetNativeAd)

        fun onVideoCompleted()

        fun onClick()
        fun onVideoPause()
        fun onVideoPlay()
    }

    fun load(cachePolicy: Int, expId: String)

    fun stop()

    fun unregisterView()

    // ttl is given in minutes
    fun isExpired(ttl: Int): Boolean {
        // The value is copied to a local so the null check smart-casts; a null loadTime counts as
        // expired, and otherwise a ttl of 5 expires the ad once more than 300000 ms have passed
        // since load.
        val loadTime = loadTime
        return loadTime == null || System.currentTimeMillis() - loadTime > ttl * 60000
    }

    fun setListener(loadListener: LoadListener?)

    val advertisingLabel: String?

    val ctaText: String?

    val description: String?

    val domain: String

    val icon: Bitmap?

    val iconUrl: String?

    fun setIcon(bitmap: Bitmap)

    val title: String?

    val advertiser: String?
    val category: String?

    val isLoaded: Boolean

    val isVideo: Boolean

    val imageUrl: String?

    val loadTime: Long?

    fun setExtraParam(paramName: String, value: String?)

    val navigationType: String?

    fun openAdvertiserInfo(context: Context)

    fun setAdChoicesPlacement(AD_CHOICES_PLACEMENT_TOP_RIGHT: Int)

    val adChoicesIcon: Bitmap?

    fun setCloseOnAdChoicesClick(closeOnAdChoicesClick: () -> Unit)

    val disclaimer: String?

    fun loadFromData(data: String, cachePolicy: Int)

    /**
     * interactionViews and mediaAdView default to null, so callers can register just the root
     * view.
     */
    fun registerView(
        root: View,
        interactionViews: List<View>? = null,
        mediaAdView: MediaAdView? = null
    )

    val images: List<NativePromoCard>
}
