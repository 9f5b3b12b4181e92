/*
 * Passes SDK native ad callbacks on to an FbAdListener, wrapping the Ad in a new AdWrapper each
 * time. Callbacks with a null ad are dropped. So are media-download events.
 */
package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener

import ru.pelraro.facebook.ads.sdk.FbAdListener

class NativeAdListenerDelegate(private val localListener: FbAdListener) : NativeAdListener {
    override fun onAdClicked(ad: Ad?) {
        if (ad == null) return
        localListener.onAdClicked(ad.wrapAd())
    }

    override fun onAdLoaded(ad: Ad?) {
        if (ad == null) return
        localListener.onAdLoaded(ad.wrapAd())
    }

    /**
     * The listener hears of a failure only when both the ad and the error are non-null.
     */
    override fun onError(ad: Ad?, adError: AdError?) {
        if (ad == null) return
        if (adError == null) return
        localListener.onError(ad.wrapAd(), AdErrorWrapper(adError))
    }

    override fun onLoggingImpression(ad: Ad?) {
        if (ad == null) return
        localListener.onLoggingImpression(ad.wrapAd())
    }

    override fun onMediaDownloaded(ad: Ad?) {}
}
