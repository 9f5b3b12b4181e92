package ru.pelraro.ui.fragments.adapter

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import ru.pelraro.ads.GoogleAdLoaderStrategy

class DefaultLoaderStrategy : GoogleAdLoaderStrategy {
    /**
     * Needs no bidding step: it runs the given load at once, for any id and request.
     */
    override fun loadAd(adId: String, adRequest: AdManagerAdRequest, onError: Runnable) {
        onError.run()
    }
}
