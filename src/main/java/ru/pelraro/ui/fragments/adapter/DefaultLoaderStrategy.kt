package ru.pelraro.ui.fragments.adapter

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import ru.pelraro.ads.GoogleAdLoaderStrategy

class DefaultLoaderStrategy : GoogleAdLoaderStrategy {
    /**
     * Requests nothing. It ignores id and request and reports the ad as loaded at once.
     */
    override fun loadAd(id: String?, request: AdManagerAdRequest, onLoaded: Runnable) {
        onLoaded.run()
    }
}
